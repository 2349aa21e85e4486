#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the library AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# and compiles the app's res together with every library's res through Debian's aapt
# into the R classes (target/generated-sources/r) and a resource package for Robolectric
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
# The app's classes from an earlier build go too: Dagger would not generate again the
# injectors it finds compiled there, and the Java compiler deletes them before recompiling.
rm -rf "$unpacked" "$target/generated-sources/r" "$target/classes/com/telnelia"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"

res_dirs=()
packages=()
for aar in "$target"/aar/*.aar; do
	dir=$unpacked/$(basename "$aar" .aar)
	mkdir -p "$dir"
	(cd "$dir" && jar xf "$aar")
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
	done
	rm -rf "$target/classes/META-INF/MANIFEST.MF"
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		# aapt 10 reads these libraries only after three fixes: ids declared as <id>,
		# formats on android: attrs in styleables, and layouts that refer to @id/ before it is declared.
		find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
			-e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
			-e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
			-e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
		find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
		res_dirs+=(-S "$dir/res")
		packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done

aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml \
	-S src/main/res "${res_dirs[@]}" \
	-A src/main/assets \
	-I "$framework" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$target/generated-sources/r" \
	-F "$target/resources.ap_"
