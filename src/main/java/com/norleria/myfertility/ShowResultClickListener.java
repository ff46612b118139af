/*
 * Handles the evaluate button. It first copies the field text into the owner's semenData, then
 * shows a dialog: either a missing-fields message or the result from the app.
 */
package com.norleria.myfertility;

import android.view.View;

import com.norleria.myfertility.model.CodedLabel;
import com.norleria.myfertility.model.CountedMeasurement;

/**
 * Listener del bottone per calcolare il risultato dell'esame del seme
 */
class ShowResultClickListener implements View.OnClickListener {
	final SemenValutaFragment owner;

	ShowResultClickListener(SemenValutaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Registra dal campo d'input
		owner.readFields();
	
		// Controllo sulla compilazione dei campi obbligatori
		CountedMeasurement semenTest1 = owner.semenData.getFirst();
		CountedMeasurement semenTest2 = owner.semenData.getSecond();
		// An exam counts as incomplete if any of its three values is null; readFields leaves null
		// for empty or non-numeric text, so it must run before this check.
		boolean esame1Vuoto = semenTest1.getCount() == null || semenTest1.getValue() == null || semenTest1.getSecondValue() == null;
		boolean esame2Vuoto = semenTest2.getCount() == null|| semenTest2.getValue() == null || semenTest2.getSecondValue() == null;
		// Either incomplete exam blocks the result; both must be fully filled.
		if (esame1Vuoto || esame2Vuoto) {
			// Ha lasciato campi vuoti
			AlertDialogFragment dialog = AlertDialogFragment.newInstance(owner.getString(R.string.tools_valutazione_esame_seme), owner.getString(R.string.tools_valutazione_campi_obbligatori), 1);
			owner.getMainActivity().showDialog(dialog);
		} else {
			// Mostra il risultato
			CodedLabel result = owner.app.getSemenResult();
			
			String source = owner.getString(R.string.tools_valutazione_esame_seme);
			String message = result.getName();
			int icon = 0;
			// Icon choice: code 0 gives icon 2, code 1 keeps icon 0, and any other code gives icon
			// 1.
			switch (result.getCode()) {
				case 0:
					icon = 2;
					break;

				case 1:
					break;

				default:
					icon = 1;
					break;
			}
			
			AlertDialogFragment dialog = AlertDialogFragment.newInstance(source, message, icon);
			owner.getMainActivity().showDialog(dialog);
		}
	}
}
