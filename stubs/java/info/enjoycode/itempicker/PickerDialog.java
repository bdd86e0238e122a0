// Replaces the item picker library (info.enjoycode.itempicker), not served here: the listener of its picker dialog.
package info.enjoycode.itempicker;

public final class PickerDialog {

    private PickerDialog() {
    }

    /** Told of the confirmed choice: the index in each column, then the text of each. */
    public interface OnPickListener {
        void onPicked(int option1, int option2, int option3);

        void onPickedText(String option1, String option2, String option3);
    }
}
