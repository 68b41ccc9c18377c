/** Real pixels: the jobs are checked by what the screens draw. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.qualavio.faceswap.facechanger;

import org.robolectric.annotation.GraphicsMode;
