package com.ralnoro.console.plugins;

/**
 * Creates the console's custom tables.
 */
public class CustomTableFactory
{
    private CustomTableFactory()
    {
    }

    /**
     * @param columnModels the columns
     * @param rowCount the number of rows
     * @param settingsPrefix the prefix under which the column settings are kept
     * @return a new table; it is a Component
     */
    public static CustomTableInterface createCustomTable( CustomTableColumnInterface[] columnModels, int rowCount,
                                                          String settingsPrefix )
    {
        return new CustomTablePane( columnModels, rowCount, settingsPrefix );
    }
}
