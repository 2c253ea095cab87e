package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.objects.Report;
import com.ralnoro.console.plugins.bilineage.objects.Section;
import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.xml.XML;

import java.util.List;

/**
 * This class parses the given report using the SAS Report Models
 * parser. The resultant parsed report model is converted into a 
 * variable list of sections.
 */
public class ReportParser {

	/**
	 * Parses the report definition of the given report file and adds
	 * a section for each section of the report view.
	 * 
	 * If parsing fails, the report file is marked as broken with the
	 * error message.
	 * 
	 * @param currentFile - the report file whose contents are being parsed
	 */
	public static void parse( Report currentFile) {
		SASReport			report	= null;
		
		try {
			// Any failure here, whether reading the entry, parsing it, or a report with no view,
			// reaches the catch block.
			ReportElement temp = XML.readReport( currentFile.getEntry().getInputStream());
			report = temp.getSASReport();					
			
			List sections = report.getView().getSections();			
			
			for ( int i = 0; i < sections.size(); i++) {
				// Sections are added in view order. Each one receives its position, so the third
				// section gets index 2.
				currentFile.addSection( new Section( (com.ralnoro.report.models.Section) sections.get( i), report, i, currentFile));	
			}
			
			// cleanup the report
			report = null;
		} catch ( Exception e) {
		    // getMessage may be null, and the report is then marked broken with no text.
		    currentFile.setBroken( e.getMessage());
			e.printStackTrace();
		}						
	}	
}
