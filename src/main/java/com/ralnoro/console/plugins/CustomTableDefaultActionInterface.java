package com.ralnoro.console.plugins;

import com.ralnoro.console.visuals.ConsoleAction;

/**
 * All CustomTables that implement this support the default action
 */
public interface CustomTableDefaultActionInterface extends CustomTableInterface
{
    /**
     *
     * @param action  default action
     */
    void setDefaultAction( ConsoleAction action );

    /**
     *
     * @return  default action
     */
    ConsoleAction getDefaultAction();
}
