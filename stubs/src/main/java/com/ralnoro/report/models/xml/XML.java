// Stand-in for the vendor's report XML reader: reads a report definition into the report model.
//   <Report name="Sales">
//     <Section name="Section1" label="Overview">
//       <Query informationMap="/Shared Data/Maps/Orders"><ResultItem label="Region"/></Query>
//       <Table id="<full id of a PhysicalTable>"/>
//       <Cube id="<full id of a Cube>"/>
//       <StoredProcess name="sp1" label="Top 10" sourceFile="SBIP://METASERVER/Shared Data/Top 10(StoredProcess)"/>
//     </Section>
//   </Report>
package com.ralnoro.report.models.xml;

import com.ralnoro.report.models.SASProcessContainer;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.data.IQData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XML implements com.ralnoro.report.models.ReportElement {

    private final SASReport m_report;

    private XML(SASReport report) {
        m_report = report;
    }

    public SASReport getSASReport() {
        return m_report;
    }

    /** Reads the report; throws when the text is not a report definition. */
    public static XML readReport(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        if (!root.getTagName().equals("Report")) {
            throw new Exception("The XML is not a report definition (" + root.getTagName() + ").");
        }
        SASReport report = new SASReport(root.getAttribute("name"));
        NodeList sections = root.getElementsByTagName("Section");
        for (int i = 0; i < sections.getLength(); i++) {
            Element s = (Element) sections.item(i);
            Section section = new Section(s.getAttribute("name"), s.getAttribute("label"));
            NodeList queries = s.getElementsByTagName("Query");
            if (queries.getLength() > 0) {
                IQData data = new IQData();
                for (int q = 0; q < queries.getLength(); q++) {
                    Element query = (Element) queries.item(q);
                    List labels = new ArrayList();
                    NodeList items = query.getElementsByTagName("ResultItem");
                    for (int k = 0; k < items.getLength(); k++) {
                        labels.add(((Element) items.item(k)).getAttribute("label"));
                    }
                    data.addQuery(query.getAttribute("informationMap"), labels);
                }
                section.setData(data);
            }
            NodeList tables = s.getElementsByTagName("Table");
            for (int t = 0; t < tables.getLength(); t++) {
                section.getTableIds().add(((Element) tables.item(t)).getAttribute("id"));
            }
            NodeList cubes = s.getElementsByTagName("Cube");
            for (int t = 0; t < cubes.getLength(); t++) {
                section.getCubeIds().add(((Element) cubes.item(t)).getAttribute("id"));
            }
            NodeList stps = s.getElementsByTagName("StoredProcess");
            for (int t = 0; t < stps.getLength(); t++) {
                Element e = (Element) stps.item(t);
                section.getStoredProcesses().add(new SASProcessContainer(e.getAttribute("name"), e.getAttribute("label"),
                                                                         e.getAttribute("sourceFile")));
            }
            report.getView().getSections().add(section);
        }
        return new XML(report);
    }
}
