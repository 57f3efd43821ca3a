// Stand-in for every page of the host app's other modules (home, shop, sub-accounts, feedback,
// ...): a plain screen that shows the name of the page that was asked for and the extras it got.
package stub.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HostPageActivity extends Activity {

    public static final String EXTRA_PAGE_NAME = "stub.host.pageName";

    private String mPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getIntent().getStringExtra(EXTRA_PAGE_NAME);
        setTitle(mPageName == null ? "" : mPageName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView name = new TextView(this);
        name.setText(mPageName);
        name.setTextSize(22);
        name.setGravity(Gravity.CENTER);
        root.addView(name);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : extras.keySet()) {
                if (!EXTRA_PAGE_NAME.equals(key)) {
                    sb.append(key).append(" = ").append(extras.get(key)).append('\n');
                }
            }
            if (sb.length() > 0) {
                TextView extraView = new TextView(this);
                extraView.setText(sb.toString().trim());
                extraView.setGravity(Gravity.CENTER);
                root.addView(extraView);
            }
        }
        setContentView(root);
    }

    public String getPageName() {
        return mPageName;
    }
}
