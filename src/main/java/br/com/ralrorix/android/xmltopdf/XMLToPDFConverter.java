/*
 * Conversion step: sets the output format to .pdf and names XMLToPDFOpen as the next activity,
 * both before super.onCreate.
 */
package br.com.ralrorix.android.xmltopdf;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterConvert;

public class XMLToPDFConverter extends SuperConverterConvert {

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setOutputFormat(".pdf");
		setIntentActivityForResult(XMLToPDFOpen.class);
		
		super.onCreate(savedInstanceState);
	}

}
