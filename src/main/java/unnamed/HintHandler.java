package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import ru.welrizo.ProBtn.ProBtn;

public final class HintHandler extends Handler
{
    public HintHandler() {
    }

    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // Shows only when no hint is open, the button is visible, the hint text is not empty
            // and the hint is not hidden.
            case 1: { // Show Hint
                if (!ProBtn.hintShown) {
                    if (ProBtn.visible && !ProBtn.hintTextEmpty) {
                        if (!ProBtn.isHintHidden()) {
                            if (ProBtn.getHintLabel() == null) {
                                ProBtn.setHintLabel(new TooltipLayout(ProBtn.currentActivity));
                            }
                            ProBtn.getHintLabel().setVisibility(View.VISIBLE);
                            // Alpha starts at 0 so showHintLabel can fade the label in.
                            ProBtn.setViewAlpha(ProBtn.getHintLabel(), 0.0f);
                            // A view that still has a parent cannot be added again, so it is
                            // detached first.
                            if (ProBtn.getHintLabel().getParent() != null) {
                                ((ViewGroup)ProBtn.getHintLabel().getParent()).removeView(ProBtn.getHintLabel());
                            }
                            ProBtn.currentActivity.addContentView(ProBtn.getHintLabel(), ProBtn.defaultLayoutParams);
                            ProBtn.getHintLabel().setVisibility(View.VISIBLE);
                            ProBtn.showHintLabel();
                            // executeOnExecutor needs API 11; SERIAL_EXECUTOR keeps statistic
                            // events in order.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Object[] { "Statistic[HintShowed]", 1 });
                            }
                            else {
                                new StatisticsEventTask().execute(new Object[] { "Statistic[HintShowed]", 1 });
                            }
                            // hintShown blocks further show messages until a what = 2 message
                            // clears it.
                            ProBtn.hintShown = true;
                            ProBtn.disableHint();
                        }

                    }
                }
                break;
            }

            case 2: { // Hide hint
                // Unpauses even when there is no label to hide.
                ProBtn.hintShown = false;
                if (ProBtn.getHintLabel() != null) {
                    ProBtn.hideHintLabel();
                }
                break;
            }

            case 3: { // Auto Hide
                // Auto hide happens only while buttonVisible is set; skipFadeIn keeps the next
                // fadeButtonIn at the idle opacity instead of fading the button in again.
                if (ButtonConfig.buttonVisible) {
                    ProBtn.fadeButtonOut();
                    ProBtn.skipFadeIn = true;
                }
                break;
            }

            // Last case, so the missing break has no effect.
            case 4: { // Hide hint animation
                ProBtn.hideHintAnimation();
            }
        }
        super.handleMessage(msg);
    }
}
