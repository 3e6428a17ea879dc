/*
 * Base for fragments hosted by BaseActivity: it passes action bar, toast, progress dialog and
 * keyboard calls to the host activity by casting getActivity(). It also gives subclasses empty
 * initViews and setViewData hooks to override.
 */
package com.example.allemailaccess.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    public void addActionBar(Toolbar appBar, String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host must be a BaseActivity, or the cast throws ClassCastException; a detached
            // fragment does nothing.
            BaseActivity parentActivity = (BaseActivity) getActivity();
            parentActivity.addActionBar(appBar, title);
        }
    }

    protected void initViews(View view){}

    public void setViewData(){}

    /**
     * msg is a string resource id, shown through BaseActivity.showToast(int).
     */
    public void showMessage(int msg){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity parentActivity = (BaseActivity) getActivity();
            parentActivity.showToast(msg);
        }
    }

    public void showProgressDialog() {
        ((BaseActivity)getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        ((BaseActivity)getActivity()).hideProgressDialog();
    }

    public void showMessage(String msg){

    }

    public void hideKeyBoard(){
        ((BaseActivity)getActivity()).hideKeyBoard();
    }

    public void hideKeyBoard(View view){
        ((BaseActivity)getActivity()).hideKeyBoard();
    }

}
