package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;

import java.awt.Component;

/**
 * A view that also brings its own right-hand side, such as the search.
 */
public interface CustomConsoleViewInterface extends ConsoleViewInterface
{
    public Component getRightSideComponent();

    public CustomViewInterface getCustomView();

    public void initSearchTab();
}
