// Stand-in for the vendor's code editor settings: the font and colours a log viewer uses.
package com.ralnoro.editor;

import java.awt.Color;
import java.awt.Font;

public class CodeEditorDefaults {

    protected Font m_font = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    public Font getFont() {
        return m_font;
    }

    public void setFont(Font font) {
        m_font = font;
    }

    /**
     * Returns the colour a log line of the given type (LogListHolder constants) is drawn in.
     */
    public Color getColor(int type) {
        switch (type) {
            case LogListHolder.ERROR:
                return Color.RED;
            case LogListHolder.WARNING:
                return new Color(0, 128, 0);
            case LogListHolder.NOTE:
                return Color.BLUE;
            default:
                return Color.BLACK;
        }
    }
}
