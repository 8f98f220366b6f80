package ae.gov.dm.smart_inspection.fines;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.activities.AddFineActivity;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;

/** Drives the add-fine screen as a user: taps a card, picks a row of the sheet it opens, types into fields. */
final class FineForm {
    final AddFineActivity screen;

    private FineForm(AddFineActivity screen) {
        this.screen = screen;
    }

    /** Opens the add screen from the dashboard's add button (R.id.add_fine_button or add_notice_button). */
    static FineForm open(FineDashboardActivity dashboard, int addButton) {
        dashboard.findViewById(addButton).performClick();
        Intent add = org.robolectric.Shadows.shadowOf((Activity) dashboard).getNextStartedActivity();
        return new FineForm(Robolectric.buildActivity(AddFineActivity.class, add).setup().get());
    }

    View view(int id) {
        return ((Activity) screen).findViewById(id);
    }

    /** Taps the selector card, then the sheet's row showing the text. */
    FineForm pick(int selector, String text) {
        Screens.waitFor(() -> {
            if (sheet() == null) view(selector).performClick();
            return sheetRow(text) != null;
        });
        sheetRow(text).performClick();
        Screens.waitFor(() -> sheet() == null);
        return this;
    }

    /** A fine for an individual, with every field a submit needs. */
    FineForm individualFine() {
        return pick(R.id.fine_inspection_type_selector, "Food Safety").pick(R.id.fine_violation_type_selector, "Individual")
                .type(R.id.input_individual_number, "784-1990-1234567-1").type(R.id.input_fine_inspection_place_text, "Deira")
                .pick(R.id.fine_violation_category_selector, "Improper food storage");
    }

    /**
     * Taps submit once the form shows itself valid and runs the main looper task by task until the task that answers
     * the post opens its dialog; runs afterPost before any later task, then waits for the new fine's number.
     */
    void submit(String fineId, Runnable afterPost) {
        Screens.waitFor(() -> view(R.id.submit_button).getAlpha() == 1f);
        Dialog before = ShadowDialog.getLatestDialog();
        view(R.id.submit_button).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Screens.waitFor(() -> {
            while (!looper.getNextScheduledTaskTime().isZero() && ShadowDialog.getLatestDialog() == before) looper.runToNextTask();
            return ShadowDialog.getLatestDialog() != before;
        });
        afterPost.run();
        String confirmation = ((Activity) screen).getString(R.string.confirm_message_inserted_fine, fineId);
        Screens.waitFor(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirmation) != null);
    }

    FineForm type(int input, String text) {
        ((EditText) view(input)).setText(text);
        return this;
    }

    private Fragment sheet() {
        return ((FragmentActivity) (Activity) screen).getSupportFragmentManager().findFragmentByTag("SELECT_ITEM");
    }

    private View sheetRow(String text) {
        Fragment sheet = sheet();
        if (sheet == null || sheet.getView() == null) return null;
        ViewGroup rows = sheet.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.find(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        }
        return null;
    }
}
