package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads shape outlines from an asset text file (path/shape_path.txt and the like): one shape a
 * line, comment lines starting with '#', drawn in a 100 x 100 box with the commands M x y, L x y,
 * Q x1 y1 x y, C x1 y1 x2 y2 x y, O left top right bottom (an oval) and Z.
 */
public class PathLoader {
    private final String assetPath;
    private List<String> shapes;

    public PathLoader(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * The outline of shape number shape (its line in the file) scaled to width x height; the whole
     * width x height for a shape below 0, empty when the file has no such line.
     */
    public Path loadPath(Context context, int shape, int width, int height) {
        if (shapes == null) {
            shapes = readShapes(context);
        }
        Path path = new Path();
        if (shape < 0) {
            path.addRect(0, 0, width, height, Path.Direction.CW);
        }
        if (shape < 0 || shape >= shapes.size()) {
            return path;
        }
        String[] t = shapes.get(shape).trim().split("\\s+");
        float[] v = new float[6];
        for (int i = 0; i < t.length;) {
            char command = t[i++].charAt(0);
            int count = command == 'Z' ? 0 : command == 'C' ? 6 : command == 'M' || command == 'L' ? 2 : 4;
            for (int k = 0; k < count; k++) {
                v[k] = Float.parseFloat(t[i++]);
            }
            switch (command) {
            case 'M':
                path.moveTo(v[0], v[1]);
                break;
            case 'L':
                path.lineTo(v[0], v[1]);
                break;
            case 'Q':
                path.quadTo(v[0], v[1], v[2], v[3]);
                break;
            case 'C':
                path.cubicTo(v[0], v[1], v[2], v[3], v[4], v[5]);
                break;
            case 'O':
                path.addOval(new RectF(v[0], v[1], v[2], v[3]), Path.Direction.CW);
                break;
            default:
                path.close();
                break;
            }
        }
        Matrix matrix = new Matrix();
        matrix.setScale(width / 100f, height / 100f);
        path.transform(matrix);
        return path;
    }

    private List<String> readShapes(Context context) {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // no shapes: every outline is empty
        }
        return lines;
    }
}
