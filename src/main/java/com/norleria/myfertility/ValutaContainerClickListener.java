package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del click del bottone di attivazione della valutazione 
 */
class ValutaContainerClickListener implements View.OnClickListener {
	final SemenValutaFragment owner;

	ValutaContainerClickListener(SemenValutaFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		// Su ogni click va a salvare i dati
		owner.readFields();

		// Mostra / nasconde il pannello dei valori
		if (owner.examContainer.getVisibility() != View.VISIBLE) {
			owner.fillFields();
			
		} else {
			owner.cancelEvaluation();
		}
	}

}
