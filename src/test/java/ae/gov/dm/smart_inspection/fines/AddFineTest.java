/*
 * Drives the add-fine form from the fines dashboard through the FineForm helper. A blank submit
 * must show the invalid-data error; then each selector is picked and text typed. The fee and unit
 * sheets are filled through their fragments, found by tag, and the place comes from a supplied
 * location-picker result. After submit, the dashboard list must hold the new fine with id 9003. A
 * second test rebuilds the form while the fee sheet is showing and checks the sheet is gone
 * afterwards; both start the dashboard with the intent FinesSession.logIn returns.
 */
package ae.gov.dm.smart_inspection.fines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.activities.AddFineActivity;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.adapters.FineCardAdapter;
import ae.gov.dm.smart_inspection.models.fines.FineObject;
import com.schibstedspain.leku.LocationPickerActivity;
import it.sephiroth.android.library.numberpicker.NumberPicker;

/** J20: a fine for a vehicle, from the dashboard to the server and back into the list; invalid input refused first. */
@RunWith(RobolectricTestRunner.class)
public class AddFineTest {

    @Test
    public void vehicleFineIsPostedWithCappedFeeAndListed() {
        FineDashboardActivity dashboard = Robolectric.buildActivity(FineDashboardActivity.class,
                FinesSession.logIn("finesofficer", "fines123")).setup().get();
        RecyclerView fines = ((Activity) dashboard).findViewById(R.id.recycler_fines);
        // The dashboard starts with one fine, so reaching two later shows the new one was added.
        Screens.waitFor(() -> fines.getAdapter().getItemCount() == 1);
        FineForm form = FineForm.open(dashboard, R.id.add_fine_button);
        Activity screen = (Activity) form.screen;

        // Submitting before anything is filled must be refused with the invalid-data message.
        form.view(R.id.submit_button).performClick();
        Screens.awaitText(screen, screen.getString(R.string.error_message_entered_data_invalid));

        form.pick(R.id.fine_inspection_type_selector, "Abandoned Vehicles").pick(R.id.fine_violation_type_selector, "Vehicle")
                .pick(R.id.fine_vehicle_source_selector, "Dubai").pick(R.id.fine_vehicle_plate_type_selector, "Private")
                .pick(R.id.fine_vehicle_plate_code_selector, "A").type(R.id.input_vehicle_plate_number, "12345")
                .pick(R.id.fine_violation_category_selector, "Abandoned vehicle")
                .type(R.id.input_additional_comments_text, "Left for weeks");
        // Polled until the frequency label reads 2 for this vehicle and category.
        Screens.waitFor(() -> "2".equals(((TextView) form.view(R.id.fine_frequency_text)).getText().toString()));

        form.view(R.id.fine_extra_fees_selector).performClick();
        // The sheet is found by tag, and its view must exist before its field can be set, so both
        // are waited for.
        Screens.waitFor(() -> sheet(form, "NumberInputSheetDialogFragment") != null && sheet(form, "NumberInputSheetDialogFragment").getView() != null);
        ((EditText) sheet(form, "NumberInputSheetDialogFragment").getView().findViewById(R.id.text_input)).setText("100");
        sheet(form, "NumberInputSheetDialogFragment").getView().findViewById(R.id.apply_button).performClick();
        // An extra fee of 100 must bring the total shown to 300 AED.
        Screens.awaitText(screen, screen.getString(R.string.x_aed, 300.0));

        form.view(R.id.fine_number_of_units_selector).performClick();
        Screens.waitFor(() -> sheet(form, "CountSelector") != null && sheet(form, "CountSelector").getView() != null);
        NumberPicker units = sheet(form, "CountSelector").getView().findViewById(R.id.numberPicker);
        // The looper runs before the picker is set so the sheet has finished showing.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        units.setProgress(30);
        sheet(form, "CountSelector").getView().findViewById(R.id.apply_button).performClick();
        // Thirty units must show 5000 AED with the maximum-fine warning visible; 5000 is also the
        // amount the saved fine is checked for.
        Screens.awaitText(screen, screen.getString(R.string.x_aed, 5000.0));
        assertEquals(View.VISIBLE, form.view(R.id.warning_icon_max_fine).getVisibility());

        form.view(R.id.select_violation_place_button).performClick();
        Intent place = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationPickerActivity.class.getName(), place.getComponent().getClassName());
        // The picker's result is supplied directly with a location_address extra, which must
        // become the fine's location.
        shadowOf(screen).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("location_address", "Al Qusais, Dubai"));

        // Submits with 9003, the id searched for in the list afterwards; the callback does
        // nothing.
        form.submit("9003", () -> { });
        Screens.waitFor(() -> fines.getAdapter().getItemCount() == 2);
        FineObject added = null;
        for (FineObject fine : ((FineCardAdapter) fines.getAdapter()).getList()) if (fine.getId().equals("9003")) added = fine;
        // The fine name joins source, plate type, plate code and number with " | ".
        assertEquals("Dubai | Private | A | 12345", added.getFineName());
        assertEquals("Al Qusais, Dubai", added.getFineLocation());
        assertEquals("Left for weeks", added.getRemarks());
        assertEquals(5000.0, added.getFineAmount(), 0.01);
    }

    @Test
    public void feeSheetShownWhenTheScreenIsRebuiltClosesWithoutACrash() {
        FineDashboardActivity dashboard = Robolectric.buildActivity(FineDashboardActivity.class,
                FinesSession.logIn("finesofficer", "fines123")).setup().get();
        ((Activity) dashboard).findViewById(R.id.add_fine_button).performClick();
        ActivityController<AddFineActivity> add = Robolectric.buildActivity(AddFineActivity.class,
                shadowOf((Activity) dashboard).getNextStartedActivity()).setup();
        ((Activity) add.get()).findViewById(R.id.fine_extra_fees_selector).performClick();
        Screens.waitFor(() -> ((FragmentActivity) (Activity) add.get()).getSupportFragmentManager().findFragmentByTag("NumberInputSheetDialogFragment") != null);
        // recreate tears down and rebuilds the form while the fee sheet is showing; after the
        // looper runs, no fragment with that tag may remain and nothing may crash.
        add.recreate();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(((FragmentActivity) (Activity) add.get()).getSupportFragmentManager().findFragmentByTag("NumberInputSheetDialogFragment"));
    }

    /**
     * Returns the fragment under that tag in the form screen's support fragment manager, or null
     * while none is attached under it.
     */
    private static Fragment sheet(FineForm form, String tag) {
        return ((FragmentActivity) (Activity) form.screen).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
