// Stand-in for the vendor's management-console mnemonic model: the same rules as the console's (console.utils.MnemonicModel).
package com.ralnoro.workspace.mgmt;

import javax.swing.Action;
import javax.swing.Icon;

public class MnemonicModel
{
    private MnemonicModel()
    {
    }

    public static String getDisplayLabel( String text )
    {
        return com.ralnoro.console.utils.MnemonicModel.getDisplayLabel( text );
    }

    public static void setActionTextAndMnemonic( Action action, String text, String shortDescription, Icon icon )
    {
        com.ralnoro.console.utils.MnemonicModel.setActionTextAndMnemonic( action, text, shortDescription, icon );
    }
}
