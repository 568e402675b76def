package com.obvanor.pizzapienza.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.listener.ClickEvent;

/**
 * A screen that HomeActivity loads into R.id.container; HomeActivity hands it the clicks.
 */
public class MenuDetailFragment extends Fragment implements ClickEvent {

    public MenuDetailFragment() {
        super(R.layout.fragment_screen);
    }

    /**
     * HomeActivity hands activity results to this fragment through here.
     */
    public void setcallbackOnActivityresult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }
}
