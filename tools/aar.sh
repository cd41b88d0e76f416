#!/usr/bin/env bash
# Puts the AARs' classes where javac and the tests find them, and builds R and target/app.apk
# with Debian's aapt from the app's resources and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
deps=target/dependency
work=target/aars
rm -rf "$work" target/generated-sources/aapt
mkdir -p "$work" target/classes target/test-classes target/generated-sources/aapt

res_args=()
packages=()
for scope in compile runtime test; do
  [ -d "$deps/$scope" ] || continue
  out=target/classes
  [ "$scope" = test ] && out=target/test-classes
  for aar in "$deps/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$work/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ "$scope" = test ] && continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
    if [ -d "$dir/res" ]; then
      # aapt1 knows neither <id name="x"/> in values nor the API 31 attribute android:lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[^/]*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"/>##g' {} +
      res_args+=(-S "$dir/res")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J target/generated-sources/aapt -F target/app.apk

# ContextCompat reads ColorStateListItem_android_lStar; the attribute was dropped above.
grep -rl 'ColorStateListItem_lStar' target/generated-sources/aapt | xargs -r sed -i \
  's#\(.*\)int ColorStateListItem_lStar=\([^;]*\);#&\n\1int ColorStateListItem_android_lStar=\2;#'
