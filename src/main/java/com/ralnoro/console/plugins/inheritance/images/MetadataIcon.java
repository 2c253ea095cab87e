/*
 * Maps a metadata object and a pixel size to a GIF resource name and returns a shared icon for
 * that name. getIcon asks getImageFilename for a name of the form base_size.gif. It returns the
 * icon already cached under that name, or builds one through the private constructor and caches
 * it. The cache is a static map, so each name is loaded at most once for the life of the class.
 */
package com.ralnoro.console.plugins.inheritance.images;

import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.ClassifierMap;
import com.ralnoro.metadata.Group;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.metadata.Transformation;
import com.ralnoro.metadata.Tree;

import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * @Title: MetadataIcon.java
 * @Description: cached icons for metadata objects, chosen by object type and size.
 */
public class MetadataIcon extends ImageIcon
{
    private static final long serialVersionUID = 1L;
    private static final String TRANSFORMATION = "Transformation";
    private static final String REPORT = "Report";
    private static final String INFORMATIONMAP = "InformationMap";
    private static final String CALCULATED_MEASURE = "CalculatedMeasure";
    private static final String STORED_PROCESS = "StoredProcess";
    private static final String FOLDER = "Folder";
    /**
     * Maps a resource name to its MetadataIcon; entries are never removed.
     */
    private static Map images = new HashMap();
    private static final String DEFAULT_FILENAME = "MetadataObject";
    private static final String UNDER_LINE = "_";
    private static final String IMAGEFILE_EXTENSION = ".gif";

    public static Icon getIcon(CMetadata metadata, int iconSize)
    {
        String fileName = MetadataIcon.getImageFilename(metadata, iconSize);
        if (images.containsKey(fileName))
        {
            return (Icon) images.get(fileName);
        }
        else
        {
            // The cache key is the requested name even when the constructor fell back to the
            // default image, so a missing file is only searched for once.
            MetadataIcon icon = new MetadataIcon(fileName);
            images.put(fileName, icon);
            return icon;
        }
    }

    private static String getImageFilename(CMetadata metadata, int iconSize)
    {
        String fileName = "";
        // The type string selects the first branch; the other branches test the object's class
        // with instanceof.
        String type = metadata.getCMetadataType();
        // Default result; the branches below overwrite it only when they recognise the object, so
        // a Transformation whose role is neither Report nor InformationMap keeps
        // MetadataObject_16.gif at size 16.
        fileName = DEFAULT_FILENAME + UNDER_LINE + iconSize + IMAGEFILE_EXTENSION;

        if (type.equals(TRANSFORMATION))
        {
            Transformation transformation = (Transformation) metadata;
            String transRole = transformation.getTransformRole();
            // The role comparison ignores case, so role "report" at size 32 gives Report_32.gif.
            if (transRole.equalsIgnoreCase(REPORT))
            {
                fileName = REPORT + UNDER_LINE + iconSize + IMAGEFILE_EXTENSION;
            }
            else if (transRole.equalsIgnoreCase(INFORMATIONMAP))
            {
                fileName =
                    INFORMATIONMAP + UNDER_LINE + iconSize
                        + IMAGEFILE_EXTENSION;
            }
        }
        else if (metadata instanceof Tree || metadata instanceof Group)
        {
            fileName = FOLDER + UNDER_LINE + iconSize + IMAGEFILE_EXTENSION;
        }
        else if (metadata instanceof TextStore)
        {
            TextStore textStore = (TextStore) metadata;
            String textStoreType = textStore.getTextRole();
            // Only a text role of "Calculated Member", ignoring case, is examined further.
            if (textStoreType.equalsIgnoreCase("Calculated Member"))
            {
                String name = textStore.getDesc();
                // Only a description whose text before the first dot is "[Measures]" (any case)
                // gets the calculated measure icon. A missing description, or one with no dot,
                // keeps the default icon.
                if (name != null && name.indexOf('.') >= 0
                    && name.substring(0, name.indexOf('.')).equalsIgnoreCase(
                    "[Measures]"))
                {
                    fileName =
                        CALCULATED_MEASURE + UNDER_LINE + iconSize
                            + IMAGEFILE_EXTENSION;
                }
            }
        }
        else if (metadata instanceof ClassifierMap)
        {
            ClassifierMap classifiedMap = (ClassifierMap) metadata;
            String transRole = classifiedMap.getTransformRole();
            if (transRole.equalsIgnoreCase(STORED_PROCESS))
            {
                fileName =
                    STORED_PROCESS + UNDER_LINE + iconSize + IMAGEFILE_EXTENSION;
            }
        }
        else
        {
            // Any other type uses its own type name, so type "Person" at size 16 gives
            // Person_16.gif; the constructor settles whether such a file exists.
            fileName =
                type + UNDER_LINE + iconSize + IMAGEFILE_EXTENSION;
        }

        return fileName;
    }

    private MetadataIcon(String fileName)
    {
        super();
        // A relative name resolves against this class's package, so the GIFs are looked up next to
        // this class.
        java.net.URL url = this.getClass().getResource(fileName);
        if (url != null)
        {
            // The description holds the resolved URL of the image.
            this.setDescription(url.toExternalForm());
            this.setImage(Toolkit.getDefaultToolkit().getImage(url));
        }
        else
        {
            // When no file exists for the name, the 16-pixel default image is used whatever size
            // was asked for; if that is also absent, the icon is left without an image.
            url =
                this.getClass().getResource(
                    DEFAULT_FILENAME + UNDER_LINE
                        + 16
                        + IMAGEFILE_EXTENSION);
            if (url != null)
            {
                this.setDescription(url.toExternalForm());
                this.setImage(Toolkit.getDefaultToolkit().getImage(url));
            }
        }

    }
}
