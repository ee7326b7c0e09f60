// Stands in for the meeting SDK's annotation tools (com.belrozo.annotate.AnnoToolType), which no registry serves.
package com.belrozo.annotate;

/** The annotation engine's tools. */
public enum AnnoToolType {
    ANNO_TOOL_TYPE_PEN, ANNO_TOOL_TYPE_HIGHLIGHTER, ANNO_TOOL_TYPE_SPOTLIGHT, ANNO_TOOL_TYPE_AUTO_LINE,
    ANNO_TOOL_TYPE_AUTO_RECTANGLE, ANNO_TOOL_TYPE_AUTO_ELLIPSE, ANNO_TOOL_TYPE_TEXTBOX
}
