package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.FactoryAction;

/**
 * The action types a factory action may have, as the factory panels show them (their display names).
 */
final class FactoryActionChoices {

    private FactoryActionChoices() {
    }

    /** @return the display names of the valid action types, in their order. */
    static Object[] getActionFactoryTypes() {
        final String[][] types = FactoryAction.getValidActionTypes();
        final Object[] names = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = localizeType(types[i][0]);
        }
        return names;
    }

    /** @return the display name of the action type (the type itself when it is not a valid one). */
    static String localizeType(final String type) {
        for (final String[] row : FactoryAction.getValidActionTypes()) {
            if (row[0].equals(type)) {
                return RB.getStringResource("FactoryActionChoices." + type + ".txt");
            }
        }
        return type;
    }
}
