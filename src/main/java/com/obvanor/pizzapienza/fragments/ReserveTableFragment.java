/*
 * Uses the common fragment_screen layout and reacts to clicks forwarded through ClickEvent, where
 * the single handled case hides the CustomDialog singleton.
 */
package com.obvanor.pizzapienza.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.listener.ClickEvent;

/**
 * A screen that HomeActivity loads into R.id.container; HomeActivity hands it the clicks.
 */
public class ReserveTableFragment extends Fragment implements ClickEvent {

    public ReserveTableFragment() {
        super(R.layout.fragment_screen);
    }

    @Override
    public void onClickEvent(View view) {
        // Only btnOk matches a case; clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.btnOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }
}
