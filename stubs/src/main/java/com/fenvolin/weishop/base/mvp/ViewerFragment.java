// Stand-in for the host framework's MVP viewer fragment: its layout and title come from the
// generated <Viewer>_Secretary, its presenter from the generated Flyer_<Viewer>, and the generated _ViewBinding
// binds its views.
package com.fenvolin.weishop.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.widget.dialog.LoadingDialog;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.lib.mvp.itfc.IViewer;
import com.fenvolin.lib.mvp.itfc.IViewerFlyer;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ViewerFragment<P extends IBasePresenter> extends Fragment implements IViewer, IBaseViewer {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private P mPresenter;
    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (mPresenter == null) {
            Class<?> cls = getClass();
            String flyerName = cls.getPackage().getName() + ".Flyer_" + cls.getSimpleName();
            try {
                IViewerFlyer<P> flyer = (IViewerFlyer<P>) Class.forName(flyerName, true, cls.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                mPresenter = flyer.getPresenter();
            } catch (Exception e) {
                throw new IllegalStateException("no presenter flyer " + flyerName, e);
            }
            mPresenter.attachViewer(this);
        }
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContentView contentView = BaseSecretary.findContentView(getClass());
        if (contentView == null || contentView.value() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (contentView.title() != 0 && getActivity() != null) {
            getActivity().setTitle(contentView.title());
        }
        View view = inflater.inflate(contentView.value(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is bound before subclasses use it.
        getPresenter();
    }

    @Override
    public void showLoading() {
        showLoading(null, true, false);
    }

    @Override
    public void showLoading(String message, boolean cancelable, boolean inPage) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachViewer();
        }
        super.onDestroy();
    }
}
