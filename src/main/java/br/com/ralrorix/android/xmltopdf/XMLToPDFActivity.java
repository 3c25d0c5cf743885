/*
 * First screen of a three-activity chain: after the base setup, it passes six file extensions as
 * the filter and names XMLToPDFConverter as the activity to launch for a result.
 */
package br.com.ralrorix.android.xmltopdf;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterActivity;

import java.util.ArrayList;

public class XMLToPDFActivity extends SuperConverterActivity
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ArrayList<String> filterFileExtension = new ArrayList<String>();
		filterFileExtension.add(".xml");
		filterFileExtension.add(".dif");
		filterFileExtension.add(".dbf");
		filterFileExtension.add(".odf");
		filterFileExtension.add(".sxm");
		filterFileExtension.add(".mml");
		
		// These setters run only after super.onCreate has returned, unlike XMLToPDFConverter,
		// which sets its values first.
		setFilterFileExtension(filterFileExtension);
		setIntentActivityForResult(XMLToPDFConverter.class);
	}
}
