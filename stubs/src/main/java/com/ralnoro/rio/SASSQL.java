// Stand-in for the SAS SQL dialect of the workspace server stand-in (whose tables an embedded H2 database
// holds, one schema per libref): SAS string literals in double quotes become SQL ones, COLUMN and JOIN may
// name columns, and a submitted SAS program's LIBNAME statements and PROC SQL steps are run.
package com.ralnoro.rio;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SASSQL {

    private SASSQL() {
    }

    /** Prepares a database session for SAS SQL. */
    public static void initSession(Connection c) throws SQLException {
        Statement s = c.createStatement();
        try {
            s.execute("SET NON_KEYWORDS COLUMN, JOIN, VALUE");
            s.execute("CREATE SCHEMA IF NOT EXISTS WORK");
        } finally {
            s.close();
        }
    }

    /** Starts a new SAS session on the database: its WORK library starts empty. */
    public static void newSession(Connection c) throws SQLException {
        Statement s = c.createStatement();
        try {
            s.execute("DROP SCHEMA IF EXISTS WORK CASCADE");
        } finally {
            s.close();
        }
        initSession(c);
    }

    /** A connection whose statements take SAS SQL. */
    public static Connection wrap(final Connection c) throws SQLException {
        initSession(c);
        return (Connection) Proxy.newProxyInstance(SASSQL.class.getClassLoader(), new Class[] { Connection.class },
            new Handler(c));
    }

    private static class Handler implements InvocationHandler {

        private final Object m_target;

        Handler(Object target) {
            m_target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (args != null && args.length > 0 && args[0] instanceof String
                && (method.getName().startsWith("execute") || method.getName().startsWith("prepare")
                    || method.getName().equals("addBatch"))) {
                args[0] = translate((String) args[0]);
            }
            Object result;
            try {
                result = method.invoke(m_target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof Statement && method.getReturnType().isInterface()) {
                return Proxy.newProxyInstance(SASSQL.class.getClassLoader(), new Class[] { method.getReturnType() },
                    new Handler(result));
            }
            return result;
        }
    }

    /** One SAS SQL statement in the database's SQL: "text" literals become 'text'. */
    public static String translate(String sql) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int end = sql.indexOf('\'', i + 1);
                end = end < 0 ? sql.length() - 1 : end;
                out.append(sql, i, end + 1);
                i = end + 1;
            } else if (c == '"') {
                int end = i + 1;
                StringBuilder lit = new StringBuilder();
                while (end < sql.length()) {
                    if (sql.charAt(end) == '"') {
                        if (end + 1 < sql.length() && sql.charAt(end + 1) == '"') {
                            lit.append('"');
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    lit.append(sql.charAt(end) == '\'' ? "''" : String.valueOf(sql.charAt(end)));
                    end++;
                }
                out.append('\'').append(lit).append('\'');
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static final Pattern LIBNAME = Pattern.compile("(?is)^\\s*libname\\s+(\\w+)\\b.*");
    private static final Pattern PROC_SQL = Pattern.compile("(?is)^\\s*proc\\s+sql\\b.*");
    private static final Pattern QUIT = Pattern.compile("(?is)^\\s*(quit|run)\\s*$");
    private static final Pattern DROP = Pattern.compile("(?is)^\\s*drop\\s+table\\s+(.*)$");

    /**
     * Runs a SAS program: LIBNAME statements assign librefs (schemas, added to assigned when given), the
     * statements of PROC SQL steps run as SQL; a DROP TABLE of a missing table only warns, as in SAS.
     * Other statements are not run. Returns the log; an error stops the program and is thrown.
     */
    public static String runProgram(Connection c, String code, Set assigned) throws SQLException {
        StringBuilder log = new StringBuilder();
        boolean inSql = false;
        Statement s = c.createStatement();
        try {
            for (Object o : statements(code)) {
                String stmt = ((String) o).trim();
                if (stmt.length() == 0) {
                    continue;
                }
                Matcher m = LIBNAME.matcher(stmt);
                if (!inSql && m.matches()) {
                    String libref = m.group(1).toUpperCase();
                    s.execute("CREATE SCHEMA IF NOT EXISTS " + libref);
                    if (assigned != null) {
                        assigned.add(libref);
                    }
                    log.append("NOTE: Libref ").append(libref).append(" was successfully assigned.\n");
                } else if (PROC_SQL.matcher(stmt).matches()) {
                    inSql = true;
                } else if (inSql && QUIT.matcher(stmt).matches()) {
                    inSql = false;
                } else if (inSql) {
                    Matcher d = DROP.matcher(stmt);
                    try {
                        s.execute(translate(stmt));
                    } catch (SQLException e) {
                        if (!d.matches()) {
                            log.append("ERROR: ").append(e.getMessage()).append('\n');
                            throw new SQLException(log.toString(), e);
                        }
                        log.append("WARNING: File ").append(d.group(1).trim().toUpperCase()).append(" does not exist.\n");
                        continue;
                    }
                    log.append("NOTE: ").append(stmt.split("\\s+")[0].toUpperCase()).append(" statement run.\n");
                } else {
                    log.append("NOTE: Statement not run by this server: ").append(stmt.split("\\s+")[0]).append('\n');
                }
            }
        } finally {
            s.close();
        }
        return log.toString();
    }

    /** The program's statements (split at semicolons outside quotes and comments). */
    private static List statements(String code) {
        List list = new ArrayList();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (quote != 0) {
                cur.append(c);
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '/' && i + 1 < code.length() && code.charAt(i + 1) == '*') {
                int end = code.indexOf("*/", i + 2);
                i = end < 0 ? code.length() : end + 1;
            } else if (c == '\'' || c == '"') {
                quote = c;
                cur.append(c);
            } else if (c == ';') {
                list.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        list.add(cur.toString());
        return list;
    }
}
