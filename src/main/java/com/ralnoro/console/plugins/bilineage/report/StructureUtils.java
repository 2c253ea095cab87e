package com.ralnoro.console.plugins.bilineage.report;

import com.ralnoro.iquery.metadata.business.MetadataDataSourceCube;
import com.ralnoro.iquery.metadata.business.MetadataDataSourceTable;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a report's structure: the report model of a <code>.srx</code> stream, and per view section the
 * information maps, tables, cubes and stored processes it uses.
 *
 * @see com.ralnoro.console.plugins.bilineage.objects.Report
 * @see com.ralnoro.console.plugins.bilineage.objects.Section
 */
public class StructureUtils
{
	private StructureUtils()
	{
	}

	/**
	 * Parses a report stream into the report model.
	 * @param in the report XML
	 * @param session the session the report is read in
	 * @return the report
	 * @throws Exception if the stream is not a report
	 */
	public static SASReport loadSASReport(InputStream in, SessionContextInterface session) throws Exception
	{
		return XML.readReport(in).getSASReport();
	}

	/**
	 * @return the paths of the information maps the section's queries use (empty when the section has none)
	 */
	public static List getSectionInfomaps(SASReport report, SessionContextInterface session, int section)
	{
		Object data = getSection(report, section).getData();
		if (data instanceof IQData)
			return new ArrayList(((IQData) data).getInformationMapPaths());
		return new ArrayList();
	}

	/**
	 * @return the DataSourceTables the section reads directly
	 */
	public static List getSectionDataTables(SASReport report, SessionContextInterface session, int section)
	{
		List tables = new ArrayList();
		List ids = getSection(report, section).getTableIds();
		for (int i = 0; i < ids.size(); i++)
			tables.add(new MetadataDataSourceTable(null, (String) ids.get(i)));
		return tables;
	}

	/**
	 * @return the DataSourceCubes the section reads directly
	 */
	public static List getSectionCubes(SASReport report, SessionContextInterface session, int section)
	{
		List cubes = new ArrayList();
		List ids = getSection(report, section).getCubeIds();
		for (int i = 0; i < ids.size(); i++)
			cubes.add(new MetadataDataSourceCube(null, (String) ids.get(i)));
		return cubes;
	}

	/**
	 * @return the SASProcessContainers of the section
	 */
	public static List getSectionStoredProcesses(SASReport report, SessionContextInterface session, int section)
	{
		return new ArrayList(getSection(report, section).getStoredProcesses());
	}

	private static Section getSection(SASReport report, int section)
	{
		return (Section) report.getView().getSections().get(section);
	}
}
