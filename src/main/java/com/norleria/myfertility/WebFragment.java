package com.norleria.myfertility;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norleria.myfertility.widget.MyImageButton;

/**
 * Fragment astratto per la visualizzazione di una pagina web
 */
public abstract class WebFragment extends CommonFragment {

	private TextView titleView;
	private TextView closeButton;
	private View titleBackground;
	
	private MyImageButton navBackButton;
	private MyImageButton navForwardButton;
	private MyImageButton reloadButton;
	private MyImageButton externalBrowserButton;

	private FontManager textStyler;
	/**
	 * The navigation bar starts out visible and the close button hidden.
	 */
	private boolean navBarVisible = true;
	boolean closeVisible = false;

	/**
	 * La WebView
	 */
	WebView webView;

	/**
	 * Deve restituire l'indirizzo da visualizzare
	 */
	abstract public String getUrl();

	/**
	 * Deve ritornare il titolo della pagina
	 */
	abstract public String getTitle();

	/**
	 * Creazione della pagina
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Costruzione della vista
		View viewReturn = inflater.inflate(R.layout.fragment_web, container, false);
		
		titleView = (TextView) viewReturn.findViewById(R.id.title);
		titleBackground = viewReturn.findViewById(R.id.title_bg);

		closeButton = (TextView) viewReturn.findViewById(R.id.buttonChiudi);

		navBackButton = (MyImageButton) viewReturn.findViewById(R.id.buttonNavBack); 
		navForwardButton = (MyImageButton) viewReturn.findViewById(R.id.buttonNavForward); 
		reloadButton = (MyImageButton) viewReturn.findViewById(R.id.buttonNavRefresh);
		externalBrowserButton = (MyImageButton) viewReturn.findViewById(R.id.buttonNavToExternalBrowser);		

		textStyler.applyTypeface(titleView,		2);
		textStyler.applyTypeface(closeButton,	2);

		// Multiplying by black clears the original colour and then text_light_blue is added, so
		// every icon is drawn in that single colour.
		LightingColorFilter colorFilter = new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.text_light_blue));
		navBackButton.setColorFilter(colorFilter);
		navForwardButton.setColorFilter(colorFilter);
		reloadButton.setColorFilter(colorFilter);
		externalBrowserButton.setColorFilter(colorFilter);
		
		// Titlo del fragment
		titleView.setText(this.getTitle());
		
		// Carica la pagina web
		webView = (WebView) viewReturn.findViewById(R.id.webview); 
		webView.setWebViewClient(new WebPageClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// The address comes from the subclass and is loaded again each time the view is created.
		webView.loadUrl(this.getUrl());
		
		// Eventi sui pulsanti di navigazione
		navBackButton.setOnClickListener(new NavBackClickListener(this)); 
		navForwardButton.setOnClickListener(new NavForwardClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		externalBrowserButton.setOnClickListener(new ExternalBrowserClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		return viewReturn;
	}

	/**
	 * Recupera oggetti
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		textStyler = getApp().getFontManager();
	}

	/**
	 * Rende visibile la barraelementi
	 */
	public void setNavBarVisible(boolean visibile) {
		// Bars are refreshed only when the value actually changes.
		if (navBarVisible != visibile) {
			navBarVisible = visibile;
			updateBars();
		}
	}

	/**
	 * Rende il bottone di chiusura visibile
	 */
	public void setCloseVisible(boolean visibile) {
		if (closeVisible != visibile) {
			closeVisible = visibile;
			updateBars();
		}
	}

	/**
	 * Applica la visibilità della barra di navigazione
	 */
	private void updateBars() {
		// Before the view exists, only the flag is stored; onResume() applies it later.
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.navigationBar).setVisibility(navBarVisible? View.VISIBLE : View.GONE);
			// The close button becomes INVISIBLE and keeps its space, while the navigation bar
			// becomes GONE and frees its space.
			view.findViewById(R.id.buttonChiudi).setVisibility(closeVisible? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Gestione degli url richiesti dalla pagina. Può essere ridefinito dal fragment per gestire
	 * il caso particolare di specifiche request.
	 */
	protected boolean handleUrl(WebView view, String url) {

		// Carica l'url solo se è visibile la barra di navigazione
		if (navBarVisible) {
			view.loadUrl(url);
			return true;
			
		} else {
			return true;
		}
	}

	/**
	 * Torna sempre al più recente valore di visibilità
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Applies the latest flags, including those set while the view did not exist.
		updateBars();
	}	
}
