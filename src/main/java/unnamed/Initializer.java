package unnamed;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Run by ProBtn.open and whenever the button is shown again.
 */
public final class Initializer
{
	/**
	 * Restarts the idle countdown (message 3 after idleTimeout seconds), as a touch release does.
	 * Without a button there is nothing to fade, so nothing is counted down.
	 */
	public static void initialize()
	{
		if (ProBtn.getButton() == null)
			return;
		ProBtn.getMessageHandler().removeMessages(3);
		ProBtn.getMessageHandler().sendEmptyMessageDelayed(3, (long) (ButtonConfig.idleTimeout * 1000.0D));
	}
}
