/*
 * Starts PinCodeActivity for a result from the code-lock listener's fragment, with request code
 * 301 when a PIN is already stored and 300 when none is.
 */
package com.norleria.myfertility;

import android.content.Intent;

class PinCodeStarter implements Runnable {
	final CodeLockClickListener owner;
	PinCodeStarter(CodeLockClickListener owner) { this.owner = owner; }
	
	@Override
	public void run() {
        if(owner.fragment.app.hasPincode())
        	owner.fragment.startActivityForResult(new Intent(owner.fragment.getActivity(), PinCodeActivity.class), 301);
		else
			owner.fragment.startActivityForResult(new Intent(owner.fragment.getActivity(), PinCodeActivity.class), 300);
	}
}
