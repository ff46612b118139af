package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del bottone di conferma della cancellazione dei dati
 */
class CancelClickListener implements View.OnClickListener {
	final SemenValutaFragment owner;
	private final AlertDialogFragment dialog;

	CancelClickListener(SemenValutaFragment owner, AlertDialogFragment dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Resetta il semenData
		owner.app.resetSemenTests();
		owner.semenData = owner.app.getSemenTests();

		// Resetta i campi
		owner.count1Value.setText(""); 
		owner.motility1h1Value.setText("");
		owner.motility2h1Value.setText("");
		owner.count2Value.setText("");
		owner.motility1h2Value.setText("");
		owner.motility2h2Value.setText("");
		
		// Nasconde il contenitore dei campi
		owner.examContainer.setVisibility(View.GONE);

		// Chiude il messaggio d'avviso
		dialog.dismiss();
	}
}
