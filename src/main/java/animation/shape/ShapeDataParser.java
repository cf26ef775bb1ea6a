/*
 * Turns one shape's JSON value, a bare object or one wrapped in an array, into a ShapeData of
 * cubic segments. The closed flag, vertex list and tangent lists are matched by their index in
 * NAMES, and the point lists are scaled by ActionPayload.readPoints. Each tangent is an offset
 * from its own vertex, so it is added to that vertex to get an absolute control point. No state is
 * kept between calls, which lets the one INSTANCE be shared.
 */
package animation.shape;

import android.graphics.PointF;

import exceptions.JsonParseException;
import geometry.CubicCurveData;
import property.constants.JsonOptions;
import model.ShapeData;
import stream.JsonReader;
import stream.JsonToken;
import lottie.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements SwitchChangeListener<ShapeData> {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();

    // Keys selected by index: 0 closed flag, 1 vertices, 2 in tangents, 3 out tangents.
    public static final JsonOptions NAMES = JsonOptions.of("c", "v", "i", "o");

    @Override
    public ShapeData parse(JsonReader reader, float scale) throws JsonParseException {
        // Sometimes shape data is inside a array.
        // Sometimes it is not. ¯\_(ツ)_/¯
        boolean arrayWrapped = reader.peek() == JsonToken.BEGIN_ARRAY;
        // Entering the wrapper here lets one object loop serve both layouts; the matching endArray
        // comes after the object.
        if (arrayWrapped) {
            reader.beginArray();
        }

        // Null marks a key not yet seen; all three lists are required once the object ends.
        List<PointF> points = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;
        boolean closed = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    points = ActionPayload.readPoints(reader, scale);
                    break;
                case 2:
                    inTangents = ActionPayload.readPoints(reader, scale);
                    break;
                case 3:
                    outTangents = ActionPayload.readPoints(reader, scale);
                    break;
                default:
                    // Unknown keys are skipped with their values so the loop stays on the next
                    // name.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        // Closes the wrapper only when the array ends right after the object.
        if (reader.peek() == JsonToken.END_ARRAY) {
            reader.endArray();
        }
        // A missing list throws IllegalArgumentException, not JsonParseException.
        if (points == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }
        // No vertices gives an open path at the origin with no segments, even if the closed flag
        // was true.
        if (points.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
        }

        int length = points.size();
        PointF initialPoint = points.get(0);
        List<CubicCurveData> pathPoints = new ArrayList<>(length);
        // Segment i pairs out tangent i-1 with in tangent i: for vertices v0, v1, v2 it adds
        // (v0+o0, v1+i1, v1) and (v1+o1, v2+i2, v2). A tangent list shorter than points makes get
        // throw IndexOutOfBoundsException.
        for (int i = 1; i < length; i++) {
            PointF vertex = points.get(i);
            PointF previousVertex = points.get(i - 1);

            PointF cp1 = outTangents.get(i - 1);
            PointF cp2 = inTangents.get(i);

            PointF shapeCp1 = MathUtils.addPoints(previousVertex, cp1);
            PointF shapeCp2 = MathUtils.addPoints(vertex, cp2);

            pathPoints.add(new CubicCurveData(shapeCp1, shapeCp2, vertex));
        }
        // The closing segment runs from the last vertex back to v0, using the last out tangent and
        // the first in tangent.
        if (closed) {
            PointF vertex = points.get(0);
            PointF previousVertex = points.get(length - 1);

            PointF cp1 = outTangents.get(length - 1);
            PointF cp2 = inTangents.get(0);

            PointF shapeCp1 = MathUtils.addPoints(previousVertex, cp1);
            PointF shapeCp2 = MathUtils.addPoints(vertex, cp2);

            pathPoints.add(new CubicCurveData(shapeCp1, shapeCp2, vertex));
        }

        return new ShapeData(initialPoint, closed, pathPoints);
    }
}
