// Stand-in for taffy's AlignContent: main-axis distribution, used as justify-content.
package dev.vfyjxf.taffy.style;

public enum AlignContent { CENTER }
