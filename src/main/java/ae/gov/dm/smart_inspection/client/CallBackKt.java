package ae.gov.dm.smart_inspection.client;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback whose two handlers are set from Kotlin, either as properties
 * (onResponse = {}) or through setOnResponse {} / setOnFailure {}. An unset handler ignores the
 * event.
 */
public class CallBackKt<T> implements Callback<T> {
    private Function1<Response<T>, Unit> onResponse = null;
    private Function1<Throwable, Unit> onFailure = null;

    public Function1<Response<T>, Unit> getOnResponse() {
        return onResponse;
    }

    public void setOnResponse(Function1<Response<T>, Unit> onResponse) {
        this.onResponse = onResponse;
    }

    public Function1<Throwable, Unit> getOnFailure() {
        return onFailure;
    }

    public void setOnFailure(Function1<Throwable, Unit> onFailure) {
        this.onFailure = onFailure;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (onResponse != null) onResponse.invoke(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (onFailure != null) onFailure.invoke(t);
    }
}
