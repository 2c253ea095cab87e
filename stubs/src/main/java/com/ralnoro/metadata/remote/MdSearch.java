// Stand-in for the vendor's XMLSELECT search: the subset of the search syntax the console's own queries use, evaluated on the metadata server stand-in's objects.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * A compiled XMLSELECT search string. Grammar (names and keywords are case-insensitive, values are
 * compared case-insensitively unless the request asks OMI_MATCH_CASE):
 * <pre>
 * search  := step | expr
 * step    := (Type | '*') ('[' expr ']')*
 * expr    := and (('or') and)*
 * and     := unary (('and') unary)*
 * unary   := '(' expr ')' | 'not' '(' expr ')' | '@' Attr ('=' | '!=') 'value' | path
 * path    := Assoc '/' step ('/' Assoc '/' step)*      true when such associated objects exist
 * </pre>
 * e.g. {@code Tree[@TreeType='X'][ParentTree/Tree/SoftwareComponents/*[@Name='Y']]},
 * {@code @Name='a' and @TreeType='b'}, {@code *[@Id='A5000001.B0000001']}.
 */
final class MdSearch {

    /** One part of a compiled search. */
    private interface Node {
        boolean test(MdServer server, MdServer.Obj o, boolean matchCase);
    }

    private final String m_text;
    private int m_pos;
    private final Node m_root;

    private MdSearch(String text) throws MdException {
        m_text = text;
        skip();
        m_root = peek() == '@' || peek() == '(' || lookingAtWord("not") ? expr() : step();
        skip();
        if (m_pos < m_text.length()) {
            throw error("unexpected text");
        }
    }

    /** Compiles the search; null or blank gives null (select all). */
    static MdSearch compile(String search) throws MdException {
        if (search == null || search.trim().length() == 0) {
            return null;
        }
        return new MdSearch(search);
    }

    boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
        return m_root.test(server, o, matchCase);
    }

    // ---------------------------------------------------------------- parser

    private Node step() throws MdException {
        skip();
        final String type;
        if (peek() == '*') {
            m_pos++;
            type = null;
        } else {
            type = name();
        }
        final List<Node> predicates = new ArrayList<Node>();
        skip();
        while (peek() == '[') {
            m_pos++;
            predicates.add(expr());
            expect(']');
            skip();
        }
        return new Node() {
            public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                if (type != null && !server.isA(o.type, type)) {
                    return false;
                }
                for (Node p : predicates) {
                    if (!p.test(server, o, matchCase)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    private Node expr() throws MdException {
        final List<Node> terms = new ArrayList<Node>();
        terms.add(and());
        while (lookingAtWord("or")) {
            m_pos += 2;
            terms.add(and());
        }
        return terms.size() == 1 ? terms.get(0) : new Node() {
            public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                for (Node t : terms) {
                    if (t.test(server, o, matchCase)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private Node and() throws MdException {
        final List<Node> terms = new ArrayList<Node>();
        terms.add(unary());
        while (lookingAtWord("and")) {
            m_pos += 3;
            terms.add(unary());
        }
        return terms.size() == 1 ? terms.get(0) : new Node() {
            public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                for (Node t : terms) {
                    if (!t.test(server, o, matchCase)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    private Node unary() throws MdException {
        skip();
        if (peek() == '(') {
            m_pos++;
            Node inner = expr();
            expect(')');
            return inner;
        }
        if (lookingAtWord("not")) {
            m_pos += 3;
            expect('(');
            final Node inner = expr();
            expect(')');
            return new Node() {
                public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                    return !inner.test(server, o, matchCase);
                }
            };
        }
        if (peek() == '@') {
            m_pos++;
            final String attr = name();
            skip();
            final boolean negate = m_text.startsWith("!=", m_pos) || lookingAtWord("NE");
            if (negate) {
                m_pos += 2;
            } else if (lookingAtWord("EQ")) {
                m_pos += 2;
            } else {
                expect('=');
            }
            final String value = literal();
            return new Node() {
                public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                    String actual = o.attr(attr);
                    boolean equal = matchCase ? actual.equals(value) : actual.equalsIgnoreCase(value);
                    return equal != negate;
                }
            };
        }
        final List<String> assocs = new ArrayList<String>();
        final List<Node> steps = new ArrayList<Node>();
        while (true) {
            assocs.add(name());
            expect('/');
            steps.add(step());
            if (peek() != '/') {
                break;
            }
            m_pos++;
        }
        return new Node() {
            public boolean test(MdServer server, MdServer.Obj o, boolean matchCase) {
                return exists(server, o, 0, matchCase);
            }

            private boolean exists(MdServer server, MdServer.Obj o, int level, boolean matchCase) {
                if (level == assocs.size()) {
                    return true;
                }
                for (String id : new ArrayList<String>(o.list(assocs.get(level)))) {
                    MdServer.Obj next = server.get(id);
                    if (next != null && steps.get(level).test(server, next, matchCase)
                        && exists(server, next, level + 1, matchCase)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    // ---------------------------------------------------------------- tokens

    private void skip() {
        while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos))) {
            m_pos++;
        }
    }

    private char peek() {
        skip();
        return m_pos < m_text.length() ? m_text.charAt(m_pos) : '\0';
    }

    private boolean lookingAtWord(String word) {
        skip();
        int end = m_pos + word.length();
        return m_text.regionMatches(true, m_pos, word, 0, word.length())
            && (end >= m_text.length() || !Character.isLetterOrDigit(m_text.charAt(end)))
            && (word.equals("not") ? end < m_text.length() && m_text.substring(end).trim().startsWith("(") : true);
    }

    private String name() throws MdException {
        skip();
        int start = m_pos;
        while (m_pos < m_text.length()
               && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || "_-.".indexOf(m_text.charAt(m_pos)) >= 0)) {
            m_pos++;
        }
        if (start == m_pos) {
            throw error("a name was expected");
        }
        return m_text.substring(start, m_pos);
    }

    private String literal() throws MdException {
        skip();
        char quote = peek();
        if (quote != '\'' && quote != '"') {
            throw error("a quoted value was expected");
        }
        int end = m_text.indexOf(quote, m_pos + 1);
        if (end < 0) {
            throw error("the value is not closed");
        }
        String value = m_text.substring(m_pos + 1, end);
        m_pos = end + 1;
        return value;
    }

    private void expect(char c) throws MdException {
        if (peek() != c) {
            throw error("'" + c + "' was expected");
        }
        m_pos++;
    }

    private MdException error(String what) {
        return new MdException("Invalid XMLSELECT search \"" + m_text + "\" at position " + m_pos + ": " + what + ".");
    }
}
