/*
 * A click listener that OverlayListener installs on buttonLayer; any click on that layer calls
 * ProBtn.expandButton.
 */
package unnamed;

import android.view.View;

import ru.welrizo.ProBtn.ProBtn;

final class OverlayClickListener implements View.OnClickListener
{
    final OverlayListener owner;

    OverlayClickListener(final OverlayListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        ProBtn.expandButton();
    }
}
