// Stand-in part of the vendor's scheduler services: the metadata object behind a flow or job, whose renames reach its listeners.
package com.ralnoro.scheduler.server;

import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

class MdObjects
{
    /** The listeners of one flow or job. */
    static class Listeners
    {
        private final List<MdObjectListener> m_list = new ArrayList<MdObjectListener>();

        void add(MdObjectListener l)
        {
            if (!m_list.contains(l))
                m_list.add(l);
        }

        void fire(String source)
        {
            MdEvent e = new MdEvent(source);
            for (MdObjectListener l : new ArrayList<MdObjectListener>(m_list))
                l.MdObjectModified(e);
        }
    }

    static Root flowObject(final ServerFlowInfo flow, Listeners listeners)
    {
        return object(flow, flow.getInfo(), "JFJob", listeners);
    }

    static Root jobObject(ServerJobInfo job, Listeners listeners)
    {
        return object(job, job.m_info, "Job", listeners);
    }

    /** A Root over the info: Name and Id read and write through; setting a new name tells the listeners ("NAME"). */
    private static Root object(final DisplayInfo shown, final DisplayInfo info, final String type, final Listeners listeners)
    {
        InvocationHandler h = (proxy, method, args) -> {
            String m = method.getName();
            if (m.equals("getName"))
                return info.getName();
            if (m.equals("setName"))
            {
                String name = (String) args[0];
                if (!name.equals(info.getName()))
                {
                    info.setName(name);
                    if (shown != info)
                        shown.setName(name);
                    listeners.fire("NAME");
                }
                return null;
            }
            if (m.equals("getId") || m.equals("getFQID"))
                return info.getId();
            if (m.equals("getMetadataType") || m.equals("getType"))
                return type;
            if (m.equals("getDesc"))
                return info.getDescription();
            if (m.equals("setDesc"))
            {
                info.setDescription((String) args[0]);
                return null;
            }
            if (m.equals("toString"))
                return info.getName();
            if (m.equals("hashCode"))
                return info.getId().hashCode();
            if (m.equals("equals"))
                return proxy == args[0];
            Class<?> r = method.getReturnType();
            if (r == boolean.class)
                return false;
            if (r == int.class)
                return 0;
            return null;
        };
        return (Root) Proxy.newProxyInstance(Root.class.getClassLoader(), new Class<?>[] { Root.class }, h);
    }
}
