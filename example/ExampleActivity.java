package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ru.welrizo.ProBtn.ProBtn;

/**
 * An app's first activity: it opens the button in onCreate, and the library follows the
 * activity lifecycle from there.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example app");
        setContentView(text);
        ProBtn.open(this);
    }
}
