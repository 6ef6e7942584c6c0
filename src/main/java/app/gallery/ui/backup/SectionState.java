package app.gallery.ui.backup;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the photo grid: adds, moves and removals animate, but a changed cell (a
 * selection toggle or a new backup state) is rebound in place without a cross-fade.
 */
public class SectionState extends DefaultItemAnimator {
    public SectionState() {
        setSupportsChangeAnimations(false);
    }
}
