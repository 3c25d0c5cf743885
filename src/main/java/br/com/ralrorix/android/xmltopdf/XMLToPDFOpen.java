/*
 * Last step of the chain: after the base setup, it names XMLToPDFActivity as the activity to start
 * anew.
 */
package br.com.ralrorix.android.xmltopdf;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterOpen;

public class XMLToPDFOpen extends SuperConverterOpen
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setIntentActivityNew(XMLToPDFActivity.class);
	}
}
