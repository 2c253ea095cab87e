// Stand-in for the vendor's scheduler UI kit: message boxes. Tests answer them through testAnswer and read what was shown in shown.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageUtil
{
    /** When set, messages are not shown: this answers them (given the message text). */
    public static ToIntFunction<String> testAnswer;
    /** The messages answered by testAnswer, in order. */
    public static final List<String> shown = new ArrayList<String>();

    public static String messageString(String pattern, Object... args)
    {
        return MessageFormat.format(pattern, args);
    }

    public static int displayMessage(Frame frame, String msg, String title, int type)
    {
        return displayMessage(frame, msg, title, type, -1);
    }

    /** option -1 shows a plain message; otherwise it is the JOptionPane option type and type the message type. */
    public static int displayMessage(Component frame, String msg, String title, int type, int option)
    {
        if (testAnswer != null)
        {
            shown.add(msg);
            return testAnswer.applyAsInt(msg);
        }
        if (option == -1)
        {
            JOptionPane.showMessageDialog(frame, msg, title, type);
            return JOptionPane.OK_OPTION;
        }
        // Called as (frame, msg, title, optionType, messageType) by the confirmation prompts.
        return JOptionPane.showConfirmDialog(frame, msg, title, type, option);
    }

    public static int displayScrollableMessage(Component frame, String msg, String title, int type, int option)
    {
        if (testAnswer != null)
        {
            shown.add(msg);
            return testAnswer.applyAsInt(msg);
        }
        JTextArea text = new JTextArea(msg, 12, 50);
        text.setEditable(false);
        JOptionPane.showMessageDialog(frame, new JScrollPane(text), title, type);
        return JOptionPane.OK_OPTION;
    }
}
