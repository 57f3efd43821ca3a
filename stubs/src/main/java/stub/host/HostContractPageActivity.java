// Stand-in for the host app's container page for MVP routes (e.g. "account/accountsetting"): finds
// the viewer of the route through the account plug-in's ContractManifest and shows it as the only
// fragment of the page. A trailing "$" of a route constant is not part of the manifest key.
package stub.host;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IViewer;
import com.fenvolin.weishop.account.ContractManifest;

public class HostContractPageActivity extends AppCompatActivity {

    public static final String EXTRA_ROUTE = "stub.host.route";

    private static final int CONTAINER_ID = 0x7f0b0001;

    /** The manifest key of a route name: without a trailing "$". */
    public static String routeKey(String route) {
        if (route != null && route.endsWith("$")) {
            return route.substring(0, route.length() - 1);
        }
        return route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = routeKey(getIntent().getStringExtra(EXTRA_ROUTE));
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        IViewer viewer = ContractInternal.createViewer(new ContractManifest(new ContractInternal()), route, null);
        if (!(viewer instanceof Fragment)) {
            throw new IllegalArgumentException("no page for route " + route);
        }
        Fragment fragment = (Fragment) viewer;
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitNow();
    }
}
