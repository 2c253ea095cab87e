/*
 * Reads security type containment rules from the metadata repository and works out which
 * associations an interface type inherits. Rules are loaded into a static map keyed by type name:
 * lazily on the first getInheritanceRules call, and again on each refresh.
 * getInheritanceAssociationNames walks the interfaces from getAllInterfaces in order and asks
 * getInheritanceRules for each one's rules. It collects the names after the ASSOCIATION: prefix
 * until it reaches Root or a type marked IGNORE_SUPERCLASS.
 */
package com.ralnoro.console.plugins.inheritance;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.SecurityRule;
import com.ralnoro.metadata.SecurityTypeContainmentRule;
import com.ralnoro.metadata.Util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Title: InheritanceRules.java
 * @Description: grab the rules out of the metdata
 */
public class InheritanceRules
{
    /**
     * Matched against the whole rule text, ignoring case; such a rule stops the interface walk
     * after the current type.
     */
    public static final String IGNORE_SUPERCLASS = "IGNORE_SUPERCLASS:";
    /**
     * Case-sensitive prefix; the rest of the rule after the first colon is the association name,
     * so "ASSOCIATION:Members" yields "Members".
     */
    public static final String ASSOCIATION = "ASSOCIATION:";
    /**
     * Maps an unqualified type name to a List of SecurityTypeContainmentRule; null until the first
     * load, then replaced as a whole by each initialize call.
     */
    private static Map m_sRulesMap = null;

    public static SecurityRule[] getInheritanceRules(String type)
    {
        // The lazy load happens only while the map is null; after a failed load the map is empty
        // but not null, so nothing is reloaded until refresh.
        if (m_sRulesMap == null)
        {
            initialize();
        }
        String typeName = type;
        // Keys are compared without the package, so "com.ralnoro.metadata.Person" is looked up as
        // "Person"; a name without a dot is used as is.
        int dot = type.lastIndexOf('.');
        if (dot > -1)
        {
            typeName = type.substring(dot + 1);
        }
        List rules = (List) m_sRulesMap.get(typeName);
        if (rules == null)
        {
            // Types with no rules get an empty array, never null, so callers can loop without
            // checking.
            return new SecurityRule[0];
        }
        else
        {
            SecurityRule[] ruleArray = new SecurityRule[rules.size()];
            rules.toArray(ruleArray);
            return ruleArray;
        }
    }

    public static String[] getInheritanceAssociationNames(Class clazz)
    {
        List assocList = new ArrayList();
        boolean ignoreSuper = false;
        // Order matters: the walk below can stop part way, so only interfaces up to the stopping
        // point contribute.
        Class[] interfaces = getAllInterfaces(clazz);
        for (int i = 0; i < interfaces.length; i++)
        {
            SecurityRule[] rules = getInheritanceRules(interfaces[i].getName());
            String className = interfaces[i].getName();
            int dot = interfaces[i].getName().lastIndexOf('.');
            if (dot != -1)
            {
                className = className.substring(dot + 1);
            }
            // The flag is per interface; only the rules of the interface just examined decide
            // whether to stop.
            ignoreSuper = false;
            for (int j = 0; j < rules.length; j++)
            {
                String rule = rules[j].getRule();
                if (rule.equalsIgnoreCase(IGNORE_SUPERCLASS))
                {
                    // Ignore all superclasses
                    ignoreSuper = true;
                }
                else if (rule.startsWith(ASSOCIATION))
                {
                    assocList.add(rule.substring(rule.indexOf(":") + 1));
                }
            }
            // The break comes after the inner loop, so associations of the stopping interface
            // itself are still included; later interfaces are skipped.
            if (className.equals("Root") || ignoreSuper)
            {
                break;
            }
        }
        String[] assocArray = new String[assocList.size()];
        assocList.toArray(assocArray);
        return assocArray;
    }

    public static Class[] getAllInterfaces(Class type)
    {
        List interfaces = new ArrayList();
        // The type itself comes first when it is an interface; for a class, only the interfaces it
        // declares directly and their ancestors are walked.
        if (type.isInterface())
        {
            interfaces.add(type);
        }
        Class[] imedInterfaces = type.getInterfaces();
        for (int i = 0; i < imedInterfaces.length; i++)
        {
            getAllInterfacesIntoList(imedInterfaces[i], interfaces);
        }
        Class[] retInterfaces = new Class[interfaces.size()];
        interfaces.toArray(retInterfaces);
        return retInterfaces;
    }

    /**
     * @directions private getSuperInterfaces - add all interfaces along the
     *             interface chain to the given list
     */
    private static void getAllInterfacesIntoList(Class type, List interfaces)
    {
        // The contains checks keep each interface once even when it is reached through several
        // paths, giving a depth-first preorder list: a parent, then each super-interface followed
        // by that one's ancestors.
        if (!interfaces.contains(type))
        {
            interfaces.add(type);
        }
        Class[] splitInterfaces = type.getInterfaces();
        if (splitInterfaces.length == 0)
        {
            return;
        }
        if (splitInterfaces.length != 0)
        {
            for (int i = 0; i < splitInterfaces.length; i++)
            {
                if (!interfaces.contains(splitInterfaces[i]))
                {
                    interfaces.add(splitInterfaces[i]);
                }
                getAllInterfacesIntoList(splitInterfaces[i], interfaces);
            }
        }
    }

    /**
     * Fetches the SecurityTypeContainmentRule objects of the console workspace's default
     * repository and groups them by type name.
     */
    private static void initialize()
    {
        List rules = null;
        try
        {
            String repository =
                MainConsole.getWorkspace().getDefaultRepository()
                    .getId();
            rules =
                MetadataUtil.getMetadataObjectsSubset(MdObjectFactory
                    .getStore(), repository, "SecurityTypeContainmentRule",
                    264, "");
            // When the first query returns no rules, the same query is repeated with a different
            // numeric argument.
            if (rules.isEmpty())
            {
                rules =
                    MetadataUtil.getMetadataObjectsSubset(MdObjectFactory
                        .getStore(), repository,
                        "SecurityTypeContainmentRule",
                        8456, "");
            }
        }
        catch (MdException me)
        {
            Util.printLogln(me.getMessage());
        }
        catch (RemoteException re)
        {
            Util.printLogln(re.getMessage());
        }
        // A metadata or remote failure is only logged; the map is then built from an empty list
        // and lookups return no rules.
        if (rules == null)
        {
            rules = new ArrayList();
        }

        // Use a HashMap to cache the rules to make lookups a bit easier later
        m_sRulesMap = new HashMap(rules.size());
        Iterator rulesIterator = rules.iterator();
        SecurityTypeContainmentRule aRule;
        while (rulesIterator.hasNext())
        {
            aRule = (SecurityTypeContainmentRule) rulesIterator.next();
            String inheritedFrom = aRule.getTypeName();
            // Rules for the same type name accumulate in one list, in the order the query returned
            // them.
            List ruleList = (List) m_sRulesMap.get(aRule.getTypeName());
            if (ruleList == null)
            {
                ruleList = new ArrayList(3);
                m_sRulesMap.put(aRule.getTypeName(), ruleList);
            }
            ruleList.add(aRule);
        }
    }

    public static void refresh()
    {
        // Rebuilds the cache unconditionally, picking up rules changed in the repository since the
        // last load.
        initialize();
    }

}
