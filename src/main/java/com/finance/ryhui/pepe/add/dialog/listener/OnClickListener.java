/*
 * Click callback that receives the clicked View plus an integer position.
 */
package com.finance.ryhui.pepe.add.dialog.listener;

import android.view.View;

public interface OnClickListener {
    void setOnClickListner(View v,int position);
}
