/*
 * Runs a map of parsed statements in the map's iteration order, each optionally gated by a
 * dependency check. executeAll keeps the statements not marked dependent. For each one whose
 * dependsOn names a statement in the map, it calls dependencySatisfied, which validates that
 * statement's type, condition, expected result and mode, runs it as a query and compares the
 * result. Subclasses supply the three database calls, and query results are closed in a finally
 * block. Every outcome is logged through StatsModule, and a failing statement never stops the ones
 * after it.
 */
package com.cyvotia.app509797.p;

import com.cyvotia.app509797.module.StatsModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatementRunner {

    public StatementRunner() {

    }

    public abstract ResultSet query(String sql);

    public abstract void executeUpdate(String sql);

    public abstract void executeInsert(String sql);


    /**
     * Returns how many statements ran without throwing. For example, a map holding an update, a
     * dependent select, and an insert whose dependency check fails returns 1.
     */
    public final int executeAll(Map statements) {
        int returnValue = 0;

        // First determine which statements are independent
        Map independent = new LinkedHashMap();

        // A LinkedHashMap keeps the input's iteration order. With the parser's map, statements
        // therefore run in document order.
        for (Iterator it = statements.values().iterator(); it.hasNext();) {
            Statement stmnt = (Statement) it.next();

            // Dependent statements are filtered out here and are reached only through dependsOn
            // lookups.
            if (!stmnt.isDependent()) {
                independent.put(stmnt.getId(), stmnt);
            }
        }


        // An empty map, or one holding only dependent statements, returns 0 without touching the
        // database.
        if (independent.size() > 0) {

            // Now run all the scripts
            for (Iterator it = independent.values().iterator(); it.hasNext();) {
                Statement stmnt = (Statement) it.next();

                boolean shouldRun = true;

                // The lookup uses the full input map, so the named statement may be dependent or
                // independent.
                if (stmnt.getDependsOn() != null) {
                    Statement dependsOnStatement = (Statement) statements.get(stmnt.getDependsOn());

                    if (dependsOnStatement != null) {
                        shouldRun = dependencySatisfied(dependsOnStatement);
                    } else {
                        // A missing dependency id is logged and treated as satisfied, so the
                        // statement still runs.
                        StatsModule.getStats().warn("Statement [" + stmnt.getSql() + "] with ID [" + stmnt.getId() + "] is said to depend on statement with ID [" + stmnt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
                    }
                }

                if (shouldRun) {

                    StatsModule.getStats().info("Executing script: [" + stmnt.getSql() + "].");

                    try {
                        // valueOf is case-sensitive and throws on a null or unknown mode. The
                        // catch below then logs the error and leaves the statement out of the
                        // count.
                        StatementMode mode = StatementMode.valueOf(stmnt.getMode());

                        // A select statement matches neither branch, so nothing runs, yet it is
                        // still logged as executed and counted.
                        if (mode.equals(StatementMode.update)) {
                            executeUpdate(stmnt.getSql());
                        } else if (mode.equals(StatementMode.insert)) {
                            executeInsert(stmnt.getSql());
                        }

                        StatsModule.getStats().info("Script: [" + stmnt.getSql() + "] executed OK.");

                        returnValue++;
                    } catch (Exception e) {
                        // The loop continues with the next statement after a failure.
                        StatsModule.getStats().error("Script error occurred on: " + stmnt.getSql() + ": " + e.getMessage());
                    }
                } else {
                    StatsModule.getStats().info("Script: [" + stmnt.getSql() + "] will not be executed due to a failed dependency.");
                }
            }
        }

        return returnValue;
    }

    /**
     * Returns true only when the statement passes every validation step and its select query meets
     * the condition. Each rejection is logged and returns false. In any mode other than select no
     * query runs, and the result stays false.
     */
    private boolean dependencySatisfied(final Statement stmnt) {
        boolean doRun = false;

        // The dependent flag only triggers a warning here. A statement lacking it is still
        // evaluated, and executeAll also runs it directly.
        if (!stmnt.isDependent()) {
            StatsModule.getStats().warn("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] should designate dependent=\"true\" in configuration");
        }

        String result = stmnt.getResult();

        // Type and condition must be exact constant names. A null or unknown value rejects the
        // check before any SQL runs.
        if (stmnt.getType() == null || constant(ReturnType.class, stmnt.getType()) == null) {
            StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not designate a valid return type [" + joinNames(ReturnType.values()) + "]. Statement will be ignored.");
        } else {
            ReturnType returnType = ReturnType.valueOf(stmnt.getType());

            if (stmnt.getCondition() == null || constant(ConditionType.class, stmnt.getCondition()) == null) {
                StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not designate a valid condition [" + joinNames(ConditionType.values()) + "]. Statement will be ignored.");
            } else {
                ConditionType conditionType = ConditionType.valueOf(stmnt.getCondition());

                try {

                    // This pass only validates. It parses the expected result for the return type,
                    // where a bad integer throws, and checks that the condition suits the type.
                    // Integers take the six comparisons; booleans take exists, equal or
                    // column_exists. Boolean.parseBoolean never throws, so any text passes for
                    // bool and reads as false unless it is "true" in any case. A string type
                    // passes this switch unchecked.
                    switch (returnType) {
                        case integer:
                            Long.parseLong(result);

                            switch (conditionType) {
                                case notequal:
                                case greaterthanequal:
                                case greaterthan:
                                case lessthanequal:
                                case lessthan:
                                case equal:
                                {
                                    // OK
                                    break;
                                }
                                default: {
                                    StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not describe a valid condition [" + conditionType.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                                    return doRun;
                                }
                            }

                            break;
                        case bool:
                            Boolean.parseBoolean(result);

                            switch (conditionType) {
                                case exists:
                                case equal:
                                case column_exists:
                                {
                                    // OK
                                    break;
                                }
                                default:
                                    StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not describe a valid condition [" + conditionType.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                                    return doRun;
                            }

                            break;
                    }
                } catch (Exception e) {
                    // Reached when the expected result is not a valid long, for example result
                    // "ten" with type integer.
                    StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                    return doRun;
                }

                StatementMode statementMode = null;

                // A missing or unknown mode falls back to select with a warning instead of
                // rejecting the check.
                if (stmnt.getMode() == null) {
                    statementMode = StatementMode.select;
                    StatsModule.getStats().warn("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not designate a valid mode [" + joinNames(StatementMode.values()) + "].  Default mode [select] will be used.");
                } else {
                    statementMode = (StatementMode) constant(StatementMode.class, stmnt.getMode());

                    if (statementMode == null) {
                        statementMode = StatementMode.select;
                        StatsModule.getStats().warn("Invalid statement mode [" + stmnt.getMode() + "] for dependent statement [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "].   Default mode [select] will be used.");
                    }
                }

                // In update mode integer and bool pass; only string is rejected.
                if (statementMode == StatementMode.update) {
                    switch (returnType) {
                        case integer:
                        case bool: {
                            break;
                        }
                        default: {
                            StatsModule.getStats().error("Dependent script [" + stmnt.getSql() + "] with id [" + stmnt.getId() + "] does not designate a valid return type for mode [" + statementMode.name() + "]. Statement will be ignored.");
                            return doRun;
                        }
                    }

                }

                ResultSet rs = null;

                try {
                    // Only select runs a query; every other mode leaves doRun false.
                    switch (statementMode) {
                        case select: {

                            StatsModule.getStats().info("Executing dependency script [" + stmnt.getSql() + "]");
                            rs = query(stmnt.getSql());

                            switch (returnType) {
                                case bool: {
                                    switch (conditionType) {
                                        case exists: {
                                            // Compares row presence with the expected boolean.
                                            // With result "false" the check passes only when the
                                            // query returns no rows.
                                            doRun = (rs.hasRow() == Boolean.parseBoolean(result));
                                            break;
                                        }
                                        case equal: {
                                            // With no row, equal passes only when false was
                                            // expected, so an empty result counts as false.
                                            if (rs.hasRow()) {
                                                boolean val = rs.readBoolean();

                                                doRun = (val == Boolean.parseBoolean(result));
                                            } else {
                                                doRun = !(Boolean.parseBoolean(result));
                                            }

                                            break;
                                        }
                                        case column_exists: {
                                            // Looks only at the cursor's column names, so it can
                                            // pass even when the query returns no rows.
                                            doRun = (rs.hasColumn(stmnt.getColumnName()) == Boolean.parseBoolean(result));

                                            break;
                                        }
                                    }

                                    break;
                                }
                                case integer: {
                                    // An empty result compares as 0. If the second column of the
                                    // first row holds 3 and the condition is greaterthan with
                                    // result 2, then 3 > 2 and the statement runs. With no row,
                                    // val stays 0 and that check fails.
                                    long test = Long.parseLong(result);
                                    long val = 0;

                                    if (rs.hasRow()) {
                                        val = rs.readLong();
                                    }

                                    switch (conditionType) {
                                        case equal: {
                                            doRun = (val == test);
                                            break;
                                        }
                                        case greaterthan: {
                                            doRun = (val > test);
                                            break;
                                        }
                                        case greaterthanequal: {
                                            doRun = (val >= test);
                                            break;
                                        }
                                        case lessthan: {
                                            doRun = (val < test);
                                            break;
                                        }
                                        case lessthanequal: {
                                            doRun = (val <= test);
                                            break;
                                        }
                                        case notequal: {
                                            doRun = (val != test);
                                            break;
                                        }
                                    }

                                    break;
                                }
                            }

                            break;
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when a read throws.
                    if (rs != null) {
                        rs.close();
                    }
                }
            }
        }

        return doRun;
    }

    /**
     * The constant of that name, matched case-sensitively, or null if there is none.
     */
    private static Enum constant(Class enumType, String name) {
        try {
            return Enum.valueOf(enumType, name);
        } catch (IllegalArgumentException e) {
            // Only a bad name is caught here. Callers test for null first, because Enum.valueOf
            // throws NullPointerException on null.
            return null;
        }
    }

    /**
     * Builds the comma-separated list of allowed names for log messages, for example
     * select,update,insert.
     */
    private static String joinNames(Enum[] enumConstants) {
        StringBuffer buffer = new StringBuffer();

        for (int ii = 0; ii < enumConstants.length; ii++) {
            if (ii > 0) buffer.append(",");

            buffer.append(enumConstants[ii].name());
        }

        return buffer.toString();
    }
}
