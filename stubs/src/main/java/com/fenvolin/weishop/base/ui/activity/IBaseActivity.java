// Stand-in for the host framework's base-activity marker: pages built on BaseCompatActivity.
package com.fenvolin.weishop.base.ui.activity;

public interface IBaseActivity {
}
