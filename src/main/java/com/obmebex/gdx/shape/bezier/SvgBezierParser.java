/*
 * Turns SVG markup into lists of BezierSegment, one list per shape element, using plain string
 * searches and regular expressions instead of an XML parser. parseSvg is the entry point: it
 * strips line breaks and tabs, collects self-closing path, line, polyline, polygon, rect, ellipse
 * and circle tags in document order through findShapeTags, and passes each tag to the matching
 * parse method. Those methods read attributes by searching for a leading-space ` name="` pattern
 * and hand the points to builders that make either straight segments with null control points or
 * four cubic quarter arcs. Path data goes through parsePathCommands and parseCommand, and
 * resolveRelative then turns relative commands into absolute ones against the previous segment's
 * end. Last, parseSvg applies the rotation and translation of a matrix transform and a hex stroke
 * colour to the segments of each shape.
 */
package com.obmebex.gdx.shape.bezier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an SVG String and turns the shapes in it into bezier segment
 * collections. Parsed data includes only the basic SVG shapes. If the shapes
 * have a "matrix" transformation, they are adjusted to honour that. They don't
 * take into account layers though, although ordering is respected. Colours are
 * included too, but not styles or fills.
 */
public class SvgBezierParser {

	/**
	 * Multiplied by a radius, this gives how far each control point sits from its arc endpoint
	 * along the tangent, so r = 10 puts the control points 5.5 units away.
	 */
	private static final float KAPPA = 0.55f; // aprox
												// for
												// the
												// control
												// points
												// position

	private List<String> findShapeTags(String svgText) {
		// Keys are the tags' start offsets, so the seven separate scans below come back out merged
		// in document order. For example, "<rect/><circle/><rect/>" yields rect, circle, rect.
		Map<Integer, String> positions = new TreeMap<Integer, String>();
		int lastIndex = 0;
		// The trailing space in each search string keeps "<line " from matching "<linearGradient".
		// The captured text runs up to the first "/>" after the tag name. Resuming from endIdx
		// stops the same tag from being found again.
		while (svgText.indexOf("<path ", lastIndex) > 0) {
			int idx = svgText.indexOf("<path ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<line ", lastIndex) > 0) {
			int idx = svgText.indexOf("<line ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<polyline ", lastIndex) > 0) {
			int idx = svgText.indexOf("<polyline ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<polygon ", lastIndex) > 0) {
			int idx = svgText.indexOf("<polygon ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<rect ", lastIndex) > 0) {
			int idx = svgText.indexOf("<rect ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<ellipse ", lastIndex) > 0) {
			int idx = svgText.indexOf("<ellipse ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		lastIndex = 0;
		while (svgText.indexOf("<circle ", lastIndex) > 0) {
			int idx = svgText.indexOf("<circle ", lastIndex);
			int endIdx = svgText.indexOf("/>", idx);
			String path = svgText.substring(idx, endIdx + 2);
			positions.put(idx, path);
			lastIndex = endIdx;
		}
		// TreeMap values iterate in ascending key order, which gives the document order.
		return new ArrayList<String>(positions.values());
	}

	/**
	 * Only the ` stroke="#hex"` form is read, and Color.valueOf parses the hex digits, for example
	 * "ff0000". A named colour or a missing attribute gives null, and parseSvg then leaves the
	 * segment colours unset.
	 */
	private Color parseStroke(String tag) {
		Color res = null;
		int idx = tag.indexOf(" stroke=\"#");
		String col;
		if (idx != -1) {
			col = tag.substring(idx + " stroke=\"#".length(),
					tag.indexOf("\"", idx + " stroke=\"#".length()));
			res = Color.valueOf(col);
		}
		return res;
	}

	private List<BezierSegment> parsePathCommands(String pathTag) {
		// The command text is everything between the opening quote of d and the next quote.
		int idx = pathTag.indexOf(" d=\"");
		String cmds = pathTag.substring(idx + " d=\"".length(),
				pathTag.indexOf("\"", idx + " d=\"".length()));
		List<BezierSegment> commandList = new ArrayList<BezierSegment>();
		// The class ",-." is a range that covers comma, hyphen and dot, and whitespace also
		// separates a command's arguments. Letters not listed here (m, Z, Q, A and others) are
		// skipped entirely.
		Matcher matcher = Pattern.compile("[McCsSVvHhLl][\\d,-.\\s]*")
				.matcher(cmds);
		// Each match is one command letter with its argument text, so "M10,20c1,2,3,4,5,6" gives
		// "M10,20" and "c1,2,3,4,5,6".
		while (matcher.find()) {
			commandList.add(parseCommand(matcher.group(0)));
		}
		return commandList;
	}

	private BezierSegment parseCommand(String cmd) {
		List<Float> arguments = new ArrayList<Float>();
		// Leading hyphens start a new number, so "L10-5" gives 10 and -5 without any separator. If
		// parseFloat rejects a token, the loop stops and the arguments after it are never read.
		Matcher matcher = Pattern.compile("[-]*[\\d.]+").matcher(cmd);
		while (matcher.find()) {
			String nbr = matcher.group(0);
			try {
				arguments.add(Float.parseFloat(nbr));
			} catch (NumberFormatException ex) {
				Gdx.app.log("PopupWriteWorld", "the number is not valid");
				break;
			}
		}
		BezierSegment res = new BezierSegment();
		// Case is kept, so resolveRelative can tell relative commands (lowercase) from absolute
		// ones.
		res.type = cmd.substring(0, 1);// get the type
		// A move only sets end, which the next command then uses as its starting point.
		if (res.type.equals("M")) {
			res.end = new Vector2(arguments.get(0), arguments.get(1));
		} else if (res.type.equals("c") || res.type.equals("C")) {
			res.control1 = new Vector2(arguments.get(0), arguments.get(1));
			res.control2 = new Vector2(arguments.get(2), arguments.get(3));
			res.end = new Vector2(arguments.get(4), arguments.get(5));
		} else if (res.type.equals("s") || res.type.equals("S")) {
			// Smooth curves carry only the second control point, and resolveRelative derives
			// control1 by reflection.
			res.control2 = new Vector2(arguments.get(0), arguments.get(1));
			res.end = new Vector2(arguments.get(2), arguments.get(3));
		} else if (res.type.equals("V") || res.type.equals("v")) {
			// Only y is read, so x stays 0 until resolveRelative copies it from the previous end.
			res.end = new Vector2();
			res.end.y = arguments.get(0);
			res.control1 = null;
			res.control2 = null;
		} else if (res.type.equals("H") || res.type.equals("h")) {
			// Only x is read, so y stays 0 until resolveRelative copies it from the previous end.
			res.end = new Vector2();
			res.end.x = arguments.get(0);
			res.control1 = null;
			res.control2 = null;
		} else if (res.type.equals("L") || res.type.equals("l")) {
			res.end = new Vector2();
			res.end.x = arguments.get(0);
			res.end.y = arguments.get(1);
			res.control1 = null;
			res.control2 = null;
		} else {
			Gdx.app.log("PopupWriteWorld", "the curve type is not supported");
		}
		return res;
	}

	/**
	 * The four anchors are centre minus r in y, plus r in x, plus r in y and minus r in x. For cx
	 * = 0, cy = 0, r = 10 they are (0,-10), (10,0), (0,10) and (-10,0).
	 */
	private List<BezierSegment> parseCircle(String tag) {
		Vector2 center = new Vector2();
		int idx = tag.indexOf(" cx=\"");
		String attr = tag.substring(idx + " cx=\"".length(),
				tag.indexOf("\"", idx + " cx=\"".length()));
		center.x = Float.parseFloat(attr);
		idx = tag.indexOf(" cy=\"");
		attr = tag.substring(idx + " cy=\"".length(),
				tag.indexOf("\"", idx + " cy=\"".length()));
		center.y = Float.parseFloat(attr);
		idx = tag.indexOf(" r=\"");
		attr = tag.substring(idx + " r=\"".length(),
				tag.indexOf("\"", idx + " r=\"".length()));
		float r = Float.parseFloat(attr);
		Vector2[] points = new Vector2[4];
		points[0] = new Vector2(center.x, center.y - r);
		points[1] = new Vector2(center.x + r, center.y);
		points[2] = new Vector2(center.x, center.y + r);
		points[3] = new Vector2(center.x - r, center.y);
		return circleCurves(points, r);
	}

	/**
	 * Same anchor layout as the circle, with rx used along x and ry along y.
	 */
	private List<BezierSegment> parseEllipse(String tag) {
		Vector2 center = new Vector2();
		int idx = tag.indexOf(" cx=\"");
		String attr = tag.substring(idx + " cx=\"".length(),
				tag.indexOf("\"", idx + " cx=\"".length()));
		center.x = Float.parseFloat(attr);
		idx = tag.indexOf(" cy=\"");
		attr = tag.substring(idx + " cy=\"".length(),
				tag.indexOf("\"", idx + " cy=\"".length()));
		center.y = Float.parseFloat(attr);
		idx = tag.indexOf(" rx=\"");
		attr = tag.substring(idx + " rx=\"".length(),
				tag.indexOf("\"", idx + " rx=\"".length()));
		float rx = Float.parseFloat(attr);
		idx = tag.indexOf(" ry=\"");
		attr = tag.substring(idx + " ry=\"".length(),
				tag.indexOf("\"", idx + " ry=\"".length()));
		float ry = Float.parseFloat(attr);
		Vector2[] points = new Vector2[4];
		points[0] = new Vector2(center.x, center.y - ry);
		points[1] = new Vector2(center.x + rx, center.y);
		points[2] = new Vector2(center.x, center.y + ry);
		points[3] = new Vector2(center.x - rx, center.y);
		return ellipseCurves(points, rx, ry);
	}

	/**
	 * Produces one straight segment from (x1,y1) to (x2,y2).
	 */
	private List<BezierSegment> parseLine(String tag) {
		Vector2[] points = new Vector2[2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Vector2();
		}

		int idx = tag.indexOf(" x1=\"");
		String attr = tag.substring(idx + " x1=\"".length(),
				tag.indexOf("\"", idx + " x1=\"".length()));
		points[0].x = Float.parseFloat(attr);
		idx = tag.indexOf(" y1=\"");
		attr = tag.substring(idx + " y1=\"".length(),
				tag.indexOf("\"", idx + " y1=\"".length()));
		points[0].y = Float.parseFloat(attr);

		idx = tag.indexOf(" x2=\"");
		attr = tag.substring(idx + " x2=\"".length(),
				tag.indexOf("\"", idx + " x2=\"".length()));
		points[1].x = Float.parseFloat(attr);
		idx = tag.indexOf(" y2=\"");
		attr = tag.substring(idx + " y2=\"".length(),
				tag.indexOf("\"", idx + " y2=\"".length()));
		points[1].y = Float.parseFloat(attr);
		return singleSegment(points);
	}

	/**
	 * The first pass makes each command absolute, using the segment before it, which may be a
	 * move. The second pass keeps everything except moves.
	 */
	private List<BezierSegment> parsePath(String tag) {
		List<BezierSegment> segs = parsePathCommands(tag);
		BezierSegment last = null;
		for (int i = 0; i < segs.size(); i++) {
			BezierSegment seg = segs.get(i);
			// Moves are absolute and are not resolved, but they still become last so the next
			// command starts at the move point.
			if (!seg.type.equals("M") && last != null) {
				resolveRelative(last, seg);
			}
			last = seg;
		}

		List<BezierSegment> res = new ArrayList<BezierSegment>();
		for (int i = 0; i < segs.size(); i++) {
			BezierSegment seg = segs.get(i);
			// Moves draw nothing, so they are dropped once the others have taken their start from
			// them.
			if (!seg.type.equals("M")) {
				res.add(new BezierSegment(seg.start, seg.control1,
						seg.control2, seg.end));
			}
		}
		return res;
	}

	/**
	 * Spaces become commas before splitting, so "0,0 10,0 10,10" becomes six tokens and three
	 * points.
	 */
	private List<BezierSegment> parsePolyline(String tag) {
		int idx = tag.indexOf(" points=\"");
		String pointsString = tag.substring(idx + " points=\"".length(),
				tag.indexOf("\"", idx + " points=\"".length()));
		String[] points = pointsString.replace(" ", ",").split(",");
		// Integer division drops a trailing unpaired token.
		Vector2[] path = new Vector2[points.length / 2];
		for (int i = 0; i < points.length / 2; i++) {
			path[i] = new Vector2();
			path[i].x = Float.parseFloat(points[i * 2]);
			path[i].y = Float.parseFloat(points[i * 2 + 1]);
		}
		// toCurveChain reads points[2] unconditionally, so a polyline needs at least three points.
		return toCurveChain(path);
	}

	private List<BezierSegment> parsePolygon(String tag) {
		int idx = tag.indexOf(" points=\"");
		String pointsString = tag.substring(idx + " points=\"".length(),
				tag.indexOf("\"", idx + " points=\"".length()));
		String[] points = pointsString.replace(" ", ",").split(",");
		// The extra slot holds the closing point, which returns the outline to its start.
		Vector2[] path = new Vector2[points.length / 2 + 1];
		for (int i = 0; i < path.length; i++) {
			path[i] = new Vector2();
		}
		for (int i = 0; i < points.length / 2; i++) {
			path[i].x = Float.parseFloat(points[i * 2]);
			path[i].y = Float.parseFloat(points[i * 2 + 1]);
		}
		// A copy is used, so the closing end is a separate Vector2 from the first start.
		path[points.length / 2] = path[0].cpy();
		return toPolylineSegments(path);
	}

	private List<BezierSegment> parseRect(String tag) {
		Vector2[] sizes = new Vector2[2];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = new Vector2();
		}

		// The leading space keeps " x=" from matching inside "rx=" or "cx=".
		int idx = tag.indexOf(" x=\"");
		String attr = tag.substring(idx + " x=\"".length(),
				tag.indexOf("\"", idx + " x=\"".length()));
		sizes[0].x = Float.parseFloat(attr);

		idx = tag.indexOf(" y=\"");
		attr = tag.substring(idx + " y=\"".length(),
				tag.indexOf("\"", idx + " y=\"".length()));
		sizes[0].y = Float.parseFloat(attr);

		// The leading space keeps " width=" from matching "stroke-width=".
		idx = tag.indexOf(" width=\"");
		attr = tag.substring(idx + " width=\"".length(),
				tag.indexOf("\"", idx + " width=\"".length()));
		sizes[1].x = Float.parseFloat(attr);

		idx = tag.indexOf(" height=\"");
		attr = tag.substring(idx + " height=\"".length(),
				tag.indexOf("\"", idx + " height=\"".length()));
		sizes[1].y = Float.parseFloat(attr);

		// For x = 1, y = 2, width 3, height 4, the points are (1,2), (1,6), (4,6), (4,2) and
		// (1,2), which give four sides.
		Vector2[] points = new Vector2[5];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Vector2();
		}
		points[0] = sizes[0].cpy();
		points[1].x = points[0].x;
		points[1].y = points[0].y + sizes[1].y;
		points[2].x = points[1].x + sizes[1].x;
		points[2].y = points[1].y;
		points[3].x = points[2].x;
		points[3].y = points[2].y - sizes[1].y;
		points[4] = points[0].cpy();

		return toLineSegments(points);
	}

	public List<List<BezierSegment>> parseSvg(String svgText) {
		// These characters are deleted, not turned into spaces, so the later searches match only
		// where a space already separates a tag name or attribute.
		svgText = svgText.replace("\n", "").replace("\r", "").replace("\t", "");
		List<String> shapeTags = findShapeTags(svgText);

		List<List<BezierSegment>> parsedShapes = new ArrayList<List<BezierSegment>>();
		for (int i = 0; i < shapeTags.size(); i++) {
			String shapeTag = shapeTags.get(i);
			List<BezierSegment> segs = null;
			if (shapeTag.startsWith("<path")) {
				segs = parsePath(shapeTag);
			} else if (shapeTag.startsWith("<line")) {
				segs = parseLine(shapeTag);
			} else if (shapeTag.startsWith("<polyline")) {
				segs = parsePolyline(shapeTag);
			} else if (shapeTag.startsWith("<polygon")) {
				segs = parsePolygon(shapeTag);
			} else if (shapeTag.startsWith("<rect")) {
				segs = parseRect(shapeTag);
			} else if (shapeTag.startsWith("<ellipse")) {
				segs = parseEllipse(shapeTag);
			} else if (shapeTag.startsWith("<circle")) {
				segs = parseCircle(shapeTag);
			}

			// Empty lists skip the transform and colour steps but are still added below.
			if (segs != null && segs.size() > 0) {
				if (shapeTag.contains(" transform=\"matrix(")) {

					Matrix3 matrix = new Matrix3();
					int idx = shapeTag.indexOf(" transform=\"matrix(");
					String matrixString = shapeTag.substring(idx
							+ " transform=\"matrix(".length(), shapeTag
							.indexOf(")\"",
									idx + " transform=\"matrix(".length()));
					// The numbers must be separated by single spaces, in the order a b c d e f.
					String[] mat = matrixString.split(" ");
					// Matrix3 takes its array in column-major order, so a and c fill the first
					// column, b and d the second, and e and f the translation.
					matrix.set(new float[] { Float.parseFloat(mat[0]),
							Float.parseFloat(mat[2]), 0,
							Float.parseFloat(mat[1]),
							Float.parseFloat(mat[3]), 0,
							Float.parseFloat(mat[4]), Float.parseFloat(mat[5]),
							1 });

					// Only the rotation angle and the translation are applied, and scale and skew
					// are not. For matrix(0 1 -1 0 5 5), getRotation is -90 and the angle used is
					// 90, so (1,0) becomes (0,1) and then (5,6).
					for (BezierSegment seg : segs) {
						for (Vector2 pt : seg.getPoints()) {
							// getRotation lies within ±180, so adding 360 and taking the remainder
							// keeps the angle in [0,360): -90 gives 90 and 90 gives 270.
							pt.rotate((-matrix.getRotation() + 360) % 360);
							pt.add(matrix.getTranslation(new Vector2()));
						}
					}
					// rotate -angle ... to the point and apply the x,y
				}

				Color col = parseStroke(shapeTag);
				if (col != null) {
					for (BezierSegment seg : segs) {
						// Each segment gets its own copy, so changing one segment's colour leaves
						// the others alone.
						seg.color = col.cpy();
					}
				}
			}

			// segs is null only when no prefix above matched.
			if (segs != null) {
				parsedShapes.add(segs);
			}
		}
		return parsedShapes;
	}

	/**
	 * Each end is the same instance as the next segment's start, so n points give n-1 segments and
	 * fewer than two points give none.
	 */
	private List<BezierSegment> toPolylineSegments(Vector2[] points) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		int i = 0;
		while (i < points.length - 1) {
			segs.add(new BezierSegment(points[i], null, null, points[++i]));
		}
		return segs;
	}

	/**
	 * Same chaining as toPolylineSegments. The five rectangle points give four sides.
	 */
	private List<BezierSegment> toLineSegments(Vector2[] points) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		int i = 0;
		while (i < points.length - 1) {
			segs.add(new BezierSegment(points[i], null, null, points[++i]));
		}
		return segs;
	}

	/**
	 * Builds straight segments despite the name: one per consecutive pair, for n-1 segments from n
	 * points.
	 */
	private List<BezierSegment> toCurveChain(Vector2[] points) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		segs.add(new BezierSegment(points[0], null, null, points[1]));
		segs.add(new BezierSegment(points[1], null, null, points[2]));
		if (points.length > 3) {
			for (int i = 3; i < points.length; i++) {
				segs.add(new BezierSegment(points[i - 1], null, null,
						points[i]));
			}
		}
		return segs;
	}

	/**
	 * Segment k runs from points[k] to points[k+1] and wraps back to points[0]. control1 is offset
	 * from the start along its tangent, and control2 from the end along its tangent.
	 */
	private List<BezierSegment> ellipseCurves(Vector2[] points, float rx,
			float ry) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		float x = rx * KAPPA;
		float y = ry * KAPPA;
		segs.add(new BezierSegment(points[0], new Vector2(points[0].x + x,
				points[0].y), new Vector2(points[1].x, points[1].y - y),
				points[1]));
		segs.add(new BezierSegment(points[1], new Vector2(points[1].x, points[1].y
				+ y), new Vector2(points[2].x + x, points[2].y), points[2]));
		segs.add(new BezierSegment(points[2], new Vector2(points[2].x - x,
				points[2].y), new Vector2(points[3].x, points[3].y + y),
				points[3]));
		segs.add(new BezierSegment(points[3], new Vector2(points[3].x, points[3].y
				- y), new Vector2(points[0].x - x, points[0].y), points[0]));
		return segs;
	}

	/**
	 * For r = 10 at the origin, the first quarter runs from (0,-10) to (10,0) with controls
	 * (5.5,-10) and (10,-5.5).
	 */
	private List<BezierSegment> circleCurves(Vector2[] points, float r) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		float x = r * KAPPA;
		segs.add(new BezierSegment(points[0], new Vector2(points[0].x + x,
				points[0].y), new Vector2(points[1].x, points[1].y - x),
				points[1]));
		segs.add(new BezierSegment(points[1], new Vector2(points[1].x, points[1].y
				+ x), new Vector2(points[2].x + x, points[2].y), points[2]));
		segs.add(new BezierSegment(points[2], new Vector2(points[2].x - x,
				points[2].y), new Vector2(points[3].x, points[3].y + x),
				points[3]));
		segs.add(new BezierSegment(points[3], new Vector2(points[3].x, points[3].y
				- x), new Vector2(points[0].x - x, points[0].y), points[0]));
		return segs;
	}

	/**
	 * Adds the previous end to relative coordinates and renames s and c to S and C. v, h and l
	 * keep their lowercase type after shifting.
	 */
	private void resolveRelative(BezierSegment last, BezierSegment current) {
		if (current.type.equals("s")) {
			current.type = "S";
			current.end.add(last.end);
			current.control2.add(last.end);
		}
		if (current.type.equals("c")) {
			current.type = "C";
			current.end.add(last.end);
			current.control2.add(last.end);
			current.control1.add(last.end);
		}
		// The absolute y is kept, and x comes from the previous end.
		if (current.type.equals("V")) {
			current.start = last.end.cpy();
			current.end.x = current.start.x;
		}
		if (current.type.equals("H")) {
			current.start = last.end.cpy();
			current.end.y = current.start.y;
		}
		// With a previous end of (10,20), "v-3" gives (10,17). "h5" below gives (15,20).
		if (current.type.equals("v")) {
			current.start = last.end.cpy();
			current.end.x = current.start.x;
			current.end.y += current.start.y;
		}
		if (current.type.equals("h")) {
			current.start = last.end.cpy();
			current.end.y = current.start.y;
			current.end.x += current.start.x;
		}
		// Uppercase L and C need no shift because their coordinates are already absolute.
		if (current.type.equals("l")) {
			current.start = last.end.cpy();
			current.end.y += current.start.y;
			current.end.x += current.start.x;
		}
		// start becomes the very Vector2 that last.end refers to, replacing the copies set above,
		// so changing one in place also moves the other.
		current.start = last.end;
		if (current.type.equals("S")) {
			// This reflects the previous control2 through the shared point. Without a previous
			// control2 the current point is used. Example: end (10,0) and control2 (8,-2) give
			// control1 (12,2).
			current.control1 = last.control2 != null ? last.end.cpy().scl(2).sub(last.control2)
					: last.end.cpy();
		}
	}

	/**
	 * Produces one straight segment from points[0] to points[1].
	 */
	private List<BezierSegment> singleSegment(Vector2[] points) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		segs.add(new BezierSegment(points[0], null, null, points[1]));
		return segs;
	}

	/**
	 * Each pass first moves the four anchors 10 units toward the centre, then adds a full
	 * four-segment ring. It repeats while both radii exceed 10, and the caller's array entries are
	 * replaced. rx 30 and ry 15 give one ring, because the next pass would see 20 and 5.
	 */
	private List<BezierSegment> roundedRectCurves(Vector2[] points, float rx,
			float ry) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		while (rx > 10 && ry > 10) {
			points[0] = new Vector2(points[0].x, points[0].y + 10);
			points[1] = new Vector2(points[1].x - 10, points[1].y);
			points[2] = new Vector2(points[2].x, points[2].y - 10);
			points[3] = new Vector2(points[3].x + 10, points[3].y);
			float x = rx * KAPPA;
			float y = ry * KAPPA;
			segs.add(new BezierSegment(points[0], new Vector2(
					points[0].x + x, points[0].y), new Vector2(points[1].x,
					points[1].y - y), points[1]));
			segs.add(new BezierSegment(points[1], new Vector2(
					points[1].x, points[1].y + y), new Vector2(points[2].x + x,
					points[2].y), points[2]));
			segs.add(new BezierSegment(points[2], new Vector2(
					points[2].x - x, points[2].y), new Vector2(points[3].x,
					points[3].y + y), points[3]));
			segs.add(new BezierSegment(points[3], new Vector2(
					points[3].x, points[3].y - y), new Vector2(points[0].x - x,
					points[0].y), points[0]));
			rx -= 10;
			ry -= 10;
		}
		return segs;
	}

	/**
	 * Same as roundedRectCurves with one radius: radius 25 gives rings at 25 and 15, which is
	 * eight segments.
	 */
	private List<BezierSegment> roundedSquareCurves(Vector2[] points, float radius) {
		List<BezierSegment> segs = new ArrayList<BezierSegment>();
		while (radius > 10) {
			points[0] = new Vector2(points[0].x, points[0].y + 10);
			points[1] = new Vector2(points[1].x - 10, points[1].y);
			points[2] = new Vector2(points[2].x, points[2].y - 10);
			points[3] = new Vector2(points[3].x + 10, points[3].y);
			float x = radius * KAPPA;
			segs.add(new BezierSegment(points[0], new Vector2(
					points[0].x + x, points[0].y), new Vector2(points[1].x,
					points[1].y - x), points[1]));
			segs.add(new BezierSegment(points[1], new Vector2(
					points[1].x, points[1].y + x), new Vector2(points[2].x + x,
					points[2].y), points[2]));
			segs.add(new BezierSegment(points[2], new Vector2(
					points[2].x - x, points[2].y), new Vector2(points[3].x,
					points[3].y + x), points[3]));
			segs.add(new BezierSegment(points[3], new Vector2(
					points[3].x, points[3].y - x), new Vector2(points[0].x - x,
					points[0].y), points[0]));
			radius -= 10;
		}
		return segs;
	}
}
