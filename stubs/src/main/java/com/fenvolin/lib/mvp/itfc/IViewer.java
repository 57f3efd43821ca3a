// Stand-in for the MVP library's viewer marker: a screen part (fragment) that a contract shows.
package com.fenvolin.lib.mvp.itfc;

public interface IViewer {
}
