/*
 * Bundles the title and subtitle text sizes, their normal and highlighted colors, left and right
 * icon ids, and an anchor vector for a callout. The constructor is private, so no other Java class
 * can call it. Callers can still read and overwrite every public field.
 */
package com.ellaza.map;

public final class CalloutStyle {

	private CalloutStyle(int titleSize, int subtitleSize, int titleColor, int subtitleColor,
			int titleHighlightedColor, int subtitleHighlightedColor, int leftIcon, int rightIcon,
			float anchorX, float anchorY) {
		super();
		this.titleSize = titleSize;
		this.subtitleSize = subtitleSize;
		this.titleColor = titleColor;
		this.subtitleColor = subtitleColor;
		// The parameter names put Highlighted in the middle, while the fields put it at the end;
		// the highlighted colors map to titleColorHighlighted and subtitleColorHighlighted.
		this.titleColorHighlighted = titleHighlightedColor;
		this.subtitleColorHighlighted = subtitleHighlightedColor;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		// The two anchor floats are combined into a new Vector2DF.
		this.anchor = new Vector2DF(anchorX, anchorY);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CalloutStyle [titleSize=");
		builder.append(titleSize);
		builder.append(", subtitleSize=");
		builder.append(subtitleSize);
		builder.append(", titleColor=");
		builder.append(titleColor);
		builder.append(", subtitleColor=");
		builder.append(subtitleColor);
		builder.append(", titleColorHighlighted=");
		builder.append(titleColorHighlighted);
		builder.append(", subtitleColorHighlighted=");
		builder.append(subtitleColorHighlighted);
		builder.append(", leftIcon=");
		builder.append(leftIcon);
		builder.append(", rightIcon=");
		builder.append(rightIcon);
		builder.append(", anchor=");
		// The anchor appears through Vector2DF's own string form.
		builder.append(anchor);
		builder.append("]");
		return builder.toString();
	}

	public int titleSize;
	public int subtitleSize;
	public int titleColor;
	public int subtitleColor;
	public int titleColorHighlighted;
	public int subtitleColorHighlighted;
	public int leftIcon;
	public int rightIcon;
	public Vector2DF anchor;
}
