/*
 * Holds shared integer constants grouped by name prefix: modes, fill and stroke styles, BLOCK_
 * values, interpolation, levels, steps, negative marks, OP_ numbers, transform and CMD_ command
 * codes, anchors and directions. VisualNode implements this interface, so its command-recording
 * methods use the CMD_ codes without qualification.
 */
package unnamed;

public interface Constants
{
    String SOURCE_ID =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Constants.java#1 $";
    int MODE_SHAPE = 1;
    int MODE_NONE = 0;
    int MODE_LINE = 0x02;
    int MODE_CURVE = 3;
    int FILL_SOLID = 1;
    int FILL_GRADIENT = 2;
    int FILL_PATTERN = 3;
    int STROKE_SOLID = 1;
    int STROKE_DASHED = 2;
    int STROKE_DOTTED = 3;
    
    final static int BLOCK_71000000 = 0x71000000;
    final static int BLOCK_72000000 = 0x72000000;
    final static int BLOCK_73000000 = 0x73000000;
    final static int BLOCK_70000100 = 0x70000100;
    final static int BLOCK_70000200 = 0x70000200;
    final static int BLOCK_70000300 = 0x70000300;
    final static int BLOCK_70100000 = 0x70100000;
    final static int BLOCK_70110000 = 0x70110000;
    final static int BLOCK_70120000 = 0x70120000;
    final static int BLOCK_70130000 = 0x70130000;
    final static int INTERPOLATION_LINEAR = 0;
    final static int INTERPOLATION_RANGE = 1;
    final static int LEVEL_LOW = 10;
    final static int LEVEL_MEDIUM = 20;
    final static int LEVEL_HIGH = 30;
    final static int STEP_SMALL = 10;
    final static int STEP_LARGE = 20;
    final static int MARK_MINUS_TWO = -2;
    final static int MARK_MINUS_ONE = -1;
    final static int MARK_MINUS_THREE = -3;
    
    final static int OP_1 = 1;
    final static int OP_2 = 2;
    final static int OP_3 = 3;
    final static int OP_4 = 4;
    final static int OP_5 = 5;
    final static int OP_6 = 6;
    final static int OP_7 = 7;
    final static int OP_8 = 8;
    final static int OP_9 = 9;
    final static int OP_10 = 10;
    final static int OP_11 = 11;
    final static int OP_12 = 12;
    /**
     * TRANSFORM_AFFINE and TRANSFORM_PROJECTIVE hold 11 and 12. These are the same values as
     * OP_11, OP_12, CMD_AFFINE_TRANSFORM (0x0B) and CMD_PROJECTIVE_TRANSFORM (0x0C), so an int
     * alone cannot tell which group it came from.
     */
    final static int TRANSFORM_AFFINE = 11;
    final static int TRANSFORM_PROJECTIVE = 12;
    final static int OP_13 = 13;
    final static int OP_14 = 14;
    
    final static int OP_40 = 0x28;
    
    /**
     * CMD_ codes run without gaps from 0 to 0x0C; VisualNode appends one of them to its command
     * list for each command it records.
     */
    final static int CMD_HORIZONTAL = 0x0;
    final static int CMD_VERTICAL = 0x01;
    final static int CMD_DIAGONAL = 0x02;
    final static int CMD_SCALE = 0x03;
    final static int CMD_SCALE_X = 0x04;
    final static int CMD_SCALE_Y = 0x05;
    
    final static int CMD_ROTATION = 0x06;
    
    final static int CMD_ROTATION_ABOUT = 0x07;
    final static int CMD_SKEW_X = 0x08;
    final static int CMD_SKEW_Y = 0x09;
    final static int CMD_10 = 0x0A;
    final static int CMD_AFFINE_TRANSFORM = 0x0B;
    final static int CMD_PROJECTIVE_TRANSFORM = 0x0C;
    final static int MAX_COMMAND_VALUES = 0x03;
    /**
     * ANCHOR_DEFAULT and ANCHOR_NONE are both 0, so a switch over anchor values can carry only one
     * case label for them, since Java rejects duplicate case constants.
     */
    final static int ANCHOR_DEFAULT = 0x00;
    final static int ANCHOR_NONE = 0x00;
    final static int ANCHOR_START = 0x01;
    final static int ANCHOR_MIDDLE = 0x02;
    final static int ANCHOR_END = 0x03;
    final static int DIRECTION_FORWARD = 0x01;
    final static int DIRECTION_BACKWARD = 0x02;
}
