// Stand-in for the vendor's diagram overview window.
package com.ralnoro.wadmin.pfd;

public interface WAPFDOverviewWindow {

    void setOverview(WAPFDOverview overview);
}
