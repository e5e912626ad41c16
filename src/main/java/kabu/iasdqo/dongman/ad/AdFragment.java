package kabu.iasdqo.dongman.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's pages: inflates getLayoutId(), runs initData() once the view exists and keeps
 * the fragment on EventBus's default bus while its view lives.
 */
public abstract class AdFragment extends Fragment {
    protected Activity mActivity;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * Where the page goes on after an ad has been shown.
     */
    protected void loadData() {
    }

    /**
     * Ad stand-in: no ad SDK exists in this build, so it goes straight on to loadData().
     */
    protected void showAd() {
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context makes this cast throw.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws on a second register of the same object, so this stays paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Runs after registration, so initData can use the view and already receives events.
        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected boolean isShowing() {
        // True only while added, not hidden and with its view attached and shown.
        return isVisible();
    }

    protected void showMessage(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showTip(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
    }

    protected void showProgressMessage(String text) {
        // Only the latest dialog is kept, so call hideProgress before showing another.
        progressDialog = ProgressDialog.show(mActivity, null, text);
    }

    protected void hideProgress() {
        // Does nothing when no dialog has been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
