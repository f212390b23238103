// Stand-in for Media3's TtmlSubtitle/TtmlNode: a parsed timed-text node tree and its traversals.
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The tree below root. Each node carries its own resolved start and end (UNSET leaves that side
 * open); a node is active at t when start <= t < end. The traversals skip inactive nodes together
 * with their children.
 */
public final class CueParser {
    public static final long UNSET = -9223372036854775807L;

    public final Node root;

    public CueParser(Node root) {
        this.root = root;
    }

    /**
     * Adds the set start and end times of every paragraph ("p") and image node, and of every node
     * inside a paragraph; nested counts the given tree as inside one.
     */
    public void collectTimes(TreeSet out, boolean nested) {
        collectTimes(root, out, nested);
    }

    private static void collectTimes(Node node, TreeSet out, boolean nested) {
        boolean paragraph = "p".equals(node.tag);
        if (nested || paragraph || node.imageId != null) {
            if (node.start != UNSET) {
                out.add(node.start);
            }
            if (node.end != UNSET) {
                out.add(node.end);
            }
        }
        for (Node child : node.children) {
            collectTimes(child, out, nested || paragraph);
        }
    }

    /**
     * Adds a Pair(region, imageId) for each active image node. A node without region takes its
     * parent's; the root's default region is "".
     */
    public void collectIds(long t, Node node, List out) {
        collectIds(t, node, "", out);
    }

    private static void collectIds(long t, Node node, String region, List out) {
        if (!node.isActive(t)) {
            return;
        }
        String own = node.region != null ? node.region : region;
        if (node.imageId != null) {
            out.add(new Pair<>(own, node.imageId));
        }
        for (Node child : node.children) {
            collectIds(t, child, own, out);
        }
    }

    /**
     * Appends the active text inside paragraphs to the CueText of its region in out (made when
     * first needed): a text node adds its text, "br" a line break, and each paragraph ends with a
     * line break. Every active node placed in a region remembers its text range there for
     * collectStyles.
     */
    public void collectSpans(long t, boolean inParagraph, Node node, Map out) {
        collectSpans(t, inParagraph, node, "", out);
    }

    private static void collectSpans(long t, boolean inParagraph, Node node, String region, Map out) {
        if (!node.isActive(t)) {
            return;
        }
        node.spanRegion = null;
        String own = node.region != null ? node.region : region;
        boolean paragraph = "p".equals(node.tag);
        if (!inParagraph && !paragraph) {
            for (Node child : node.children) {
                collectSpans(t, false, child, own, out);
            }
            return;
        }
        CueText output = (CueText) out.get(own);
        if (output == null) {
            output = new CueText();
            out.put(own, output);
        }
        SpannableStringBuilder text = (SpannableStringBuilder) output.text;
        node.spanRegion = own;
        node.spanStart = text.length();
        if (node.tag == null) {
            text.append(node.text);
        } else if ("br".equals(node.tag)) {
            text.append('\n');
        }
        for (Node child : node.children) {
            collectSpans(t, true, child, own, out);
        }
        if (paragraph && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
        node.spanEnd = text.length();
    }

    /**
     * Sets, over the text range of each active node that names a style, the span styles maps that
     * id to: a HiddenSpan marks the text hidden, a CharacterStyle is applied as a copy. Unknown ids
     * and empty ranges are skipped. regions is not read: loadCues places each region's text.
     */
    public void collectStyles(long t, Map styles, HashMap regions, Node node, Map outputs) {
        if (!node.isActive(t)) {
            return;
        }
        Object style = node.styleId != null ? styles.get(node.styleId) : null;
        CueText output = node.spanRegion != null ? (CueText) outputs.get(node.spanRegion) : null;
        if (style != null && output != null && node.spanEnd > node.spanStart) {
            Object span = style instanceof HiddenSpan ? new HiddenSpan() : CharacterStyle.wrap((CharacterStyle) style);
            ((Spannable) output.text).setSpan(span, node.spanStart, node.spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (Node child : node.children) {
            collectStyles(t, styles, regions, child, outputs);
        }
    }

    /**
     * One element (tag "p", "br", "span", "div", ...) or, with tag null, a run of text.
     */
    public static final class Node {
        public final String tag;
        public final String text;
        public final long start;
        public final long end;
        public final List<Node> children = new ArrayList<>();
        /** The region id; null takes the parent's. */
        public String region;
        /** The style id looked up in collectStyles' styles map. */
        public String styleId;
        /** The image id of an image node (a key of the image map). */
        public String imageId;

        /** Where the last collectSpans put this node's text. */
        public String spanRegion;
        public int spanStart;
        public int spanEnd;

        public Node(String tag, String text, long start, long end) {
            this.tag = tag;
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public Node add(Node child) {
            children.add(child);
            return this;
        }

        public boolean isActive(long t) {
            return (start == UNSET || start <= t) && (end == UNSET || t < end);
        }
    }
}
