/*
 * Stand-in for Luban's CompressionPredicate (top.zibin.luban, not served by a registry).
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
